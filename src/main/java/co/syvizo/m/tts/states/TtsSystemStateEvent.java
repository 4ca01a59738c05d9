package co.syvizo.m.tts.states;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.tts.enums.TtsLanguageState;
import co.syvizo.m.tts.enums.TtsStateIdentifier;
import co.syvizo.m.tts.enums.TtsSystemState;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.Locale;

/**
 * Unlike the other states this event is mutable. The setters change fields but never post;
 * postStickyToBus publishes the current values.
 */
public class TtsSystemStateEvent extends TtsStateBase
{
    private static final LLog LOG = LLogImpl.getLogger(TtsSystemStateEvent.class, true);

    private TtsSystemState ttsSystemState;
    private TtsLanguageState ttsLanguageState;

    /**
     * The language state stays null until setLanguage is called, so the language getters fall back
     * to their not-set defaults.
     */
    public TtsSystemStateEvent(TtsSystemState ttsSystemState)
    {
        super(TtsStateIdentifier.System_State);
        this.ttsSystemState = ttsSystemState;
    }

    /**
     * Will check if this was a success and set {@link #ttsSystemState} to {@link TtsSystemState#Language_Ok},
     * otherwise to {@link TtsSystemState#Language_Error}
     * @param ttsLanguageState Non NULL
     */
    public TtsSystemStateEvent(TtsLanguageState ttsLanguageState)
    {
        super(TtsStateIdentifier.System_State);
        this.ttsLanguageState = ttsLanguageState;

        // Only this constructor derives the system state from the language result. A null argument
        // throws here.
        if (ttsLanguageState.wasSuccess())
        {
            ttsSystemState = TtsSystemState.Language_Ok;
        }
        else
        {
            ttsSystemState = TtsSystemState.Language_Error;
        }

    }

    public TtsLanguageState getLanguageState()
    {
        return this.ttsLanguageState;
    }

    /**
     * Without a language state the not-set string is returned instead of a status text.
     */
    public String getLanguageStatusText(Context context)
    {
        if (ttsLanguageState == null)
        {
            return context.getString(R.string.tts_speaker_toast_language_not_set);
        }

        return ttsLanguageState.getStatusText(context);
    }

    public TtsSystemState getSystemStatus()
    {
        return this.ttsSystemState;
    }

    /**
     * A null system state, which setInitialized allows, shows the not-set string.
     */
    public String getSystemStatusText(Context context)
    {
        if (ttsSystemState == null)
        {
            return context.getString(R.string.tts_system_status_not_set);
        }

        return ttsSystemState.getStatusText(context);
    }

    public void postStickyToBus()
    {
        LOG.v("postStickyToBus() - this == " + this);
        UybEventBus.getDefault().postSticky(this);
    }

    /**
     * Sets the system state, does not send to the bus
     *
     * @param ttsSystemState
     *      State after initialization
     */
    public void setInitialized(TtsSystemState ttsSystemState)
    {
        LOG.v("setInitialized( " + ttsSystemState + " )");
        this.ttsSystemState = ttsSystemState;
    }

    /**
     * Sets the language state, NULL is reported and ignored
     * @param ttsLanguageState
     *      New language
     */
    public void setLanguage(TtsLanguageState ttsLanguageState)
    {
        if (ttsLanguageState == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        this.ttsLanguageState = ttsLanguageState;
    }

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();

        sb.first(TtsSystemState.class.getSimpleName());

        sb.append("ttsSystemState", ttsSystemState);
        sb.append("ttsLanguageState", ttsLanguageState);

        sb.append("super", super.toString());

        return sb.toString();
    }

    /**
     * Check if this language was checked for {@param arguments}
     * @param arguments
     *      Arguments holding the locale to check
     * @return
     *      True if {@link TtsArguments#locale} matches the {@link #ttsLanguageState}
     *      False if NULL
     */
    public boolean wasFor(TtsArguments arguments)
    {
        if (arguments == null)
            return false;

        return wasFor(arguments.locale);
    }

    public boolean wasFor(Locale locale)
    {
        // This check comes first, so a null locale is reported only when a language state is set.
        // Otherwise false is returned quietly.
        if (ttsLanguageState == null)
        {
            LOG.v("ttsLanguageState == null, comparing to localeToCheck will return false");
            return false;
        }

        if (locale == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Do not pass NULL here"));
            return false;
        }

        return ttsLanguageState.matches(locale);
    }

    /**
     * If the language state is set (its NULL by default) then we call wasSuccess()
     * @return
     *      False if {@link #ttsLanguageState} is NULL
     *      Otherwise output of {@link TtsLanguageState#wasSuccess()}
     */
    public boolean wasLanguageSuccess()
    {
        if (ttsLanguageState != null)
        {
            return ttsLanguageState.wasSuccess();
        }

        return false;
    }

    // #########################################################################
    // # Interfaces
    // #########################################################################

    /**
     * Can receive changes to {@link TtsSystemStateEvent#ttsSystemState} on UI thread
     */
    public interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(TtsSystemStateEvent ttsSystemStateEvent);
    }

    /**
     * Can receive changes to {@link TtsSystemStateEvent#ttsSystemState} on BG-Thread
     */
    public interface ReceiverBg extends EventReceiver
    {
        void onEventBackgroundThread(TtsSystemStateEvent ttsSystemStateEvent);
    }
}
