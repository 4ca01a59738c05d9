/*
 * Turns a TextToSpeech language result code into a locale-specific runtime exception and reports
 * each distinct one once. isSetLanguageFailed checks a setLanguage result, and from wraps a code.
 * logAndSendIfNewFor maps that code through Error to an exception and checks it against a static
 * list shared by all instances. A repeat, even from another instance, is only logged as a warning.
 */
package co.syvizo.m.tts.data;

import android.speech.tts.TextToSpeech;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.exceptions.TtsLanguageException;
import co.syvizo.m.tts.exceptions.TtsLanguageMissingDataException;
import co.syvizo.m.tts.exceptions.TtsLanguageNotSupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TtsException {

    private final static LLog LOG = LLogImpl.getLogger(TtsException.class);

    /**
     * Grows by one entry per newly reported exception and is not cleared here; contains relies on
     * the exceptions' equals, which compare class and locale.
     */
    private static final List<RuntimeException> THROWN_RUNTIME_EXCEPTIONS = new ArrayList<>();

    private int errorCode;

    public static TtsException from(int errorCode) {
        return new TtsException(errorCode);
    }

    private TtsException(int errorCode) {
        this.errorCode = errorCode;
    }

    public static boolean isSetLanguageFailed(int result) {
        boolean boolResult = isLanguageErrorResult(result);
        LOG.fCallResult("isSetLanguageFailed", result, boolResult);
        return boolResult;
    }

    private static boolean isLanguageErrorResult(int result) {
        // Only these two codes count as failure; any other result returns false.
        return (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED);
    }

    public void logAndSendIfNewFor(Locale locale) {
        RuntimeException exception = Error.from(errorCode).getExceptionFor(locale);

        // Example: LANG_NOT_SUPPORTED for Locale.US is sent once and then only warned about, but
        // LANG_MISSING_DATA for Locale.US is still sent, since equals compares class too.
        if(wasNeverThrown(exception)) {
            ExceptionHandler.logAndSendException(exception);
            THROWN_RUNTIME_EXCEPTIONS.add(exception);
        } else {
            LOG.w(exception.toString() + ". This Exception is already logged and send!");
        }

    }

    private boolean wasNeverThrown(RuntimeException exception) {
        return THROWN_RUNTIME_EXCEPTIONS.contains(exception) == false;
    }

    enum Error {

        UNKOWN_ERROR(-3),
        LANG_NOT_SUPPORTED(-2),
        LANG_MISSING_DATA(-1);

        private int errorCode;

        private Error(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Linear search; an unlisted code such as 5 maps to UNKOWN_ERROR and so to a plain
         * TtsLanguageException.
         */
        public static Error from(int errorCode) {
            for (Error e : values()) {
                if(e.errorCode == errorCode) {
                    return e;
                }
            }

            return UNKOWN_ERROR;
        }

        public RuntimeException getExceptionFor(Locale locale) {
            switch (this) {
                case LANG_NOT_SUPPORTED:
                    return new TtsLanguageNotSupportedException(locale);
                case LANG_MISSING_DATA:
                    return new TtsLanguageMissingDataException(locale);
                default:
                    return new TtsLanguageException(locale);

            }
        }
    }
}
