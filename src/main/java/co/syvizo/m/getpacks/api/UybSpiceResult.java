/*
 * Sorts spice request failures into result categories and decides for each failure whether to warn
 * only, log locally, or also send it through ExceptionHandler. onRequestFailure tests the
 * exception and its cause with separate checks that set flags, then a single branch acts on the
 * combined flags. UybSpiceManager's intercepting listener calls the success and failure hooks for
 * each result it sees, and sendEvent sends a quality event on its own.
 */
package co.syvizo.m.getpacks.api;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.ResponseCodeException;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.getpacks.events.fabric.SpiceQualityEvent;
import co.syvizo.m.home.data.HintDisplayableEnum;
import co.syvizo.m.languages.exceptions.LanguageException;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Result categories of the spice requests.
 * Failures are classified here and logged or reported.
 */
public enum UybSpiceResult implements IntEnum, HintDisplayableEnum {

    /**
     * Ids are spaced by ten and returned by getEnumId.
     */
    Success(10),
    Exception(20),
    Exception_NoNetwork(30),
    Exception_Cancelled(40),
    Exception_Known_Android_NetworkException(50),
    Exception_Known_Semper_ServerException(60),
    Exception_Other(70);

    private static final LLog LOG = LLogImpl.getLogger(UybSpiceResult.class);

    private final int enumId;

    UybSpiceResult(int enumId) {
        this.enumId = enumId;
    }

    public long getCount() {
        return 0;
    }

    public void incLong() {
    }

    public void incLong(Throwable throwable) {
        if (throwable != null) {
            String name = throwable.getClass().getName();
        }
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    @Override
    public String getSimpleDisplayAsString() {
        return this.name();
    }

    static <T> void onRequestSuccess(T response) {
    }

    static void onRequestFailure(SpiceException spiceException) {
        // Exception here is this enum's constant, which shadows java.lang.Exception in
        // expressions; the catch in sendEvent still names the library class.
        Exception.incLong();
        // The checks below are separate ifs, so a later match can change flags set by an earlier
        // one, as the server response check does by clearing doNotSend.
        boolean handledException = false;
        boolean doNotSend = false;
        boolean useException = false;
        boolean logAsError = false;
        // only a warning is logged, nothing else is done
        boolean warnOnly = false;


        // With no network only one warning is logged and nothing is sent.
        if (spiceException instanceof NoNetworkException) {
            Exception_NoNetwork.incLong();
            warnOnly = true;
            handledException = true;
        }



        if (spiceException instanceof RequestCancelledException) {
            Exception_Cancelled.incLong();
            doNotSend = true;
            handledException = true;
        }


        // From here the cause decides; a null cause or one that matches no check leaves the flags
        // set from the outer exception.
        Throwable cause = spiceException.getCause();

        // A socket timeout is written with LOG.e only and never sent; an unknown host or connect
        // timeout goes to ExceptionHandler.logException instead, since logAsError stays false for
        // those.
        if (cause instanceof SocketTimeoutException) {
            logAsError = true;
            Exception_Known_Android_NetworkException.incLong(cause);
            handledException = true;
            doNotSend = true;
        }

        if (cause instanceof UnknownHostException) {
            Exception_Known_Android_NetworkException.incLong(cause);
            handledException = true;
            doNotSend = true;
        }

        if (cause instanceof ConnectTimeoutException) {
            Exception_Known_Android_NetworkException.incLong(cause);
            handledException = true;
            doNotSend = true;
        }






        // Server response codes are both logged and sent, and the cause rather than the spice
        // wrapper is what gets sent.
        if (cause instanceof ResponseCodeException) {
            Exception_Known_Semper_ServerException.incLong(cause);
            handledException = true;
            logAsError = true;
            doNotSend = false;
            useException = true;
        }



        if (cause instanceof NoUserInSyncException) {
            Exception_Known_Semper_ServerException.incLong(cause);
            handledException = true;
            doNotSend = true;
            logAsError = true;
            // A new IllegalStateException is sent at once; the cause itself is later only written
            // to the log.
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }


        if (cause instanceof RestClientSendException) {
            RestClientSendException restClientException = (RestClientSendException) cause;
            // Only the DO_NOT_SEND severity suppresses sending; this branch does not set
            // handledException, so the cause is also counted under Exception_Other.
            if (restClientException.getSeverity() == RestClientSendException.Severity.DO_NOT_SEND) {
                doNotSend = true;
            }
            Exception_Known_Semper_ServerException.incLong(cause);
            logAsError = true;
            useException = true;
        }

        if (cause instanceof LanguageException) {
            LanguageException languageException = (LanguageException) cause;
            // A language failure flagged doNotSend ends as a single warning, even when an earlier
            // check had chosen to send it.
            if (languageException.doNotSend) {
                warnOnly = true;
            }
        }






        if (warnOnly) {
            LOG.w("" + spiceException);
        } else {

            LOG.w("------------------------- ERROR HANDLING DONE FOR ---------------------------");
            LOG.e("spiceException: " + spiceException);
            LOG.e("cause: " + cause);
            LOG.w("-----------------------------------------------------------------------------");

            Throwable exception = spiceException;
            // Checks that set useException report the cause instead of the spice wrapper.
            if (useException) {
                exception = cause;
            }

            if (! handledException) {
                Exception_Other.incLong(exception);
            }

            // Example: a cancelled request has doNotSend without logAsError, so it goes to
            // logException; an unmatched failure has neither flag and goes to logAndSendException
            // with the spice exception.
            if (doNotSend) {
                if (logAsError) {
                    LOG.e("EX: " + exception);
                } else {
                    ExceptionHandler.logException(exception);
                }
            } else {
                if (logAsError) {
                    LOG.e("EX: " + exception);
                    ExceptionHandler.sendException(exception);
                } else {
                    ExceptionHandler.logAndSendException(exception);
                }
            }
        }
    }


    /**
     * A failure while sending the quality event is reported and not thrown to the caller.
     */
    public static void sendEvent() {
        try {
            new SpiceQualityEvent().send();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


}
