/*
 * Offers three text-to-speech startup behaviors, each with a title and a description string
 * resource and a boolean flag stored in its own EnumBucket. enable(), disable() and isActive()
 * only touch the flag of the constant they are called on. TtsClientIdentifier reads Eager's flag
 * as its fallback for warm-up decisions.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.R;
import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Describes, when we initiate the TextToSpeech engine.
 *
 * That may only be on demand or on app startup (warm up)
 *
 */
public enum TtsInitBehavior  implements IntEnum
{

    Eager(1),           // Init on warm up
    Default(2),         // Init on demand, unless the TtsClientIdentifier asks for warm up
    Lazy(3),            // Init on demand

    ;

    private static final LLog LOG = LLogImpl.getLogger(TtsInitBehavior.class, true);

    private final int enumId;
    /**
     * Boolean flag for this constant alone, keyed by EnumIdent.TtsInitBehavior and the constant.
     */
    private final EnumBucket extendedBucket;

    TtsInitBehavior(int enumId)
    {
        this.enumId = enumId;
        this.extendedBucket = new EnumBucket(EnumIdent.TtsInitBehavior, this);
    }

    @Override
    public int getEnumId()
    {
        return enumId;
    }

    /**
     * Each constant maps to its own description resource; the default branch reports and falls
     * back to R.string.error.
     */
    public int getStringResId_Description()
    {
        switch (this)
        {
            case Eager:
                return R.string.tts_init_behaviour_descriptionString_Eager;

            case Lazy:
                return R.string.tts_init_behaviour_descriptionString_Lazy;

            case Default:
                return R.string.tts_init_behaviour_descriptionString_Default;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("Tts Init Behaviour, missed " + this.name()));
                return R.string.error;
        }
    }

    /**
     * Same mapping as the description, for the title resource.
     */
    public int getStringResId_Title()
    {
        switch (this)
        {
            case Eager:
                return R.string.tts_init_behaviour_titleString_Eager;

            case Lazy:
                return R.string.tts_init_behaviour_titleString_Lazy;

            case Default:
                return R.string.tts_init_behaviour_titleString_Default;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("Tts Init Behaviour, missed " + this.name()));
                return R.string.error;
        }
    }

    /**
     * Sets only this constant's flag and clears no other, so several behaviors can read as active
     * at the same time.
     */
    public void enable()
    {
        extendedBucket.set(true);
    }

    public void disable()
    {
        extendedBucket.set(false);
    }

    /**
     * Returns the stored flag. Eager.isActive() is what TtsClientIdentifier.doInitOnWarmUp()
     * returns when no case decides.
     */
    public boolean isActive()
    {
        return extendedBucket.getBool();
    }
}
