/*
 * Sticky bus state for the text-to-speech system: whether it finished initializing, which locale
 * was last set and with what result, and whether it is shutting down. setLanguage(),
 * setInitialized() and setShuttingDown() change those fields, and postStickyToBus() posts this
 * instance as a sticky event. Main-thread and background receivers read it through query methods
 * that derive readiness, locale matches and a localized error message.
 */
package co.syvizo.m.tts.states;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsLanguageStateIdentifier;
import co.syvizo.m.tts.enums.TtsStateIdentifier;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.Locale;

public class TtsSystemState extends TtsStateBase {

    private static final LLog LOG = LLogImpl.getLogger(TtsSystemState.class, true);

    private boolean isInitialized;
    private Locale currentLocale;
    private TtsLanguageStateIdentifier currentResult;
    private boolean isShuttingDown;

    /**
     * Shutting down overrides everything else. Otherwise either completed initialization or any
     * stored locale counts as operational, even a locale whose language result was a failure.
     */
    public boolean isOperational() {
        if (this.isShuttingDown) {
            return false;
        }

        if (this.isInitialized) {
            return true;
        }

        if (currentLocale != null) {
            return true;
        }

        return false;
    }

    /**
     * Both fields are overwritten together, so passing nulls clears the language info and
     * hasLanguageInfo() returns false again.
     */
    public void setLanguage(TtsLanguageStateIdentifier result, Locale locale) {
        this.currentLocale = locale;
        this.currentResult = result;
    }

    public boolean hasLanguageInfo() {
        return currentLocale != null;
    }

    /**
     * A null TtsArguments returns false quietly, but a null locale inside it reaches
     * wasFor(Locale), where it is reported.
     */
    public boolean wasFor(TtsArguments ttsArguments) {
        if(ttsArguments == null) {
            return false;
        } else {
            return wasFor(ttsArguments.locale);
        }
    }

    /**
     * A null argument or a missing stored locale is reported as an exception and answered with
     * false; otherwise Locale.equals decides.
     */
    public boolean wasFor(Locale localeToCheck) {
        if (localeToCheck == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Do not pass NULL here"));
            return false;
        }

        if (currentLocale == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Event without locale, cant compare"));
            return false;
        }

        return localeToCheck.equals(this.currentLocale);
    }

    public boolean wasLanguageState() {
        return currentLocale != null;
    }

    /**
     * Returns false when either the locale or the result is missing, so only a recorded
     * unsuccessful result counts as an error.
     */
    public boolean wasLanguageError() {
        if (currentLocale == null) {
            return false;
        }

        if (currentResult == null) {
            return false;
        }

        return !currentResult.wasSuccess();
    }

    public String tryGetErrorText(Context context) {
        if (currentLocale == null) {
            return null;
        }

        if (currentResult == null) {
            return null;
        }

        // Only the two listed results produce text: the localized message, a space and the locale,
        // for example the message followed by " de_DE". Any other result falls through to null.
        switch (currentResult) {
            case LANG_NOT_SUPPORTED:
                String failureMessage = context.getString(R.string.tts_speaker_toast_not_supported);
                return failureMessage + " " + currentLocale;

            case LANG_MISSING_DATA:
                failureMessage = context.getString(R.string.tts_speaker_toast_not_installed);
                return failureMessage + " " + currentLocale;
        }

        return null;
    }

    public void setInitialized() {
        this.isInitialized = true;
    }

    /**
     * Nothing here clears this flag, so once it is set, isOperational() stays false for this
     * instance.
     */
    public void setShuttingDown() {
        this.isShuttingDown = true;
    }

    
    public TtsSystemState() {
        super(TtsStateIdentifier.System_State);
    }

    
    public void postStickyToBus() {
        UybEventBus.getDefault().postSticky(this);
    }

    
    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(TtsSystemState event);
    }

    
    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSystemState event);
    }

    /**
     * Unlike wasFor(Locale), a missing stored locale returns false here without reporting an
     * exception; only a null argument is reported.
     */
    public boolean isSetToLanguage(Locale ttsLocale) {
        if (ttsLocale == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("do not provide NULL as locale"));
            return false;
        }

        if (this.currentLocale == null) {
            return false;
        } else {
            return this.currentLocale.equals(ttsLocale);
        }
    }
}
