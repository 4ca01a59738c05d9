/*
 * Names each place that uses the text-to-speech client and decides, per place, whether the engine
 * should start at warm up. Some answers are fixed, some follow the tap-to-speech preference for a
 * puzzle mode or the TTS add-on being installed, and any case that does not return falls back to
 * whether TtsInitBehavior.Eager is active.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.tts.TapToSpeechPreference;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Describes uses of TtsClient
 */
public enum TtsClientIdentifier
{

    OptionTap(1),
    ItemList(3),
    ReviewScreenInit(5),
    ItemListSpeakerView(6),
    CheckLayout(7),
    Lockscreen(8),
    LoadingScreen(9),
    Practice(10),
    TtsTestActivity(11),
    StudyMode(12),
    KeyboardGame(13),
    Error(999);


    private static final LLog LOG = LLogImpl.getLogger(TtsClientIdentifier.class, true);

    private final int enumId;

    TtsClientIdentifier(int enumId)
    {
        this.enumId = enumId;
    }

    /**
     * Returns true for every constant.
     */
    public boolean shouldUnregisterAll()
    {
        return true;
    }

    /**
     * Preference-gated cases break instead of returning false, so a disabled preference falls
     * through to the Eager setting below. Example: Practice with tap-to-speech off returns
     * Eager.isActive(). KeyboardGame has no case, so it logs a warning, reports a WarnException,
     * and also ends on the Eager setting.
     */
    public boolean doInitOnWarmUp()
    {
        switch (this)
        {
            case ItemListSpeakerView:
                return false;

            case ItemList:
            case ReviewScreenInit:
                return true;

            case OptionTap:
                return false;

            case Practice:
                if (TapToSpeechPreference.isEnabled(PuzzleMode.PRACTICE)) return true; else break;

            case Lockscreen:
                if (TapToSpeechPreference.isEnabled(PuzzleMode.LOCK_SCREEN)) return true; else break;

            case LoadingScreen:
                if (TapToSpeechPreference.isEnabled(PuzzleMode.LOADING_SCREEN)) return true; else break;

            case TtsTestActivity:
            case CheckLayout:
            case Error:
                return false;


            case StudyMode:
                if (AddOnIdentifier.TTS.isInstalled()) return true; else break;

            default:
                LOG.w("doInitOnWarmUp for " + this + " is not defined.");
                ExceptionHandler.logAndSendException(new WarnException());
        }

        boolean initBehavior = TtsInitBehavior.Eager.isActive(); // Default if no case is found
        return initBehavior;
    }

}
