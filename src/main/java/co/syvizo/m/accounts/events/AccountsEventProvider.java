/*
 * Turns account and sync outcomes into analytics events through one shared instance.
 * userTriggeredSync records a start time that calcSyncTime later subtracts, so it must run before
 * manualSyncFailed or manualSyncSuccess for the reported duration to mean anything. The two
 * registration methods map each RegistrationType to its own success or failure event.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.data.WarnException;

public class AccountsEventProvider extends AnalyticsEventBase {

    private static final AccountsEventProvider instance = new AccountsEventProvider();
    /**
     * Holds epoch milliseconds of the last userTriggeredSync; it stays 0 until that method is
     * first called, and each later call overwrites it.
     */
    private long lastManualSyncStartedAt;

    public static AccountsEventProvider get() {
        return instance;
    }

    public void manualSyncFailed() {

        // The fail path also reports a WarnException to the bug tracker before the event is sent.
        ExceptionHandler.logAndSendException(new WarnException("Manual sync fail"));

        new ManualSyncFailEvent(this.calcSyncTime()).send();
    }

    public void manualSyncSuccess() {
        new ManualSyncSuccessEvent(this.calcSyncTime()).send();
    }

    public void markActivitySeen() {
        new AccountsSeenEvent().send();
    }

    public void onFail(RegistrationType registrationType) {
        // Switching on a null registrationType throws NullPointerException; an enum value without
        // a case is reported as a MissedCaseException and sends no event.
        switch (registrationType) {
            case ANON:
                new AnonRegisterFailedEvent().send();
                break;
            case CUSTOM:
                new CustomRegisterFailedEvent().send();
                break;
            case FACEBOOK:
                new FacebookRegisterFailedEvent().send();
                break;
            case GOOGLE:
                new GoogleRegisterFailedEvent().send();
                break;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(" " + registrationType));
                break;
        }
    }

    public void onSuccess(RegistrationType registrationType) {

        switch (registrationType) {
            case ANON:
                new AnonRegisterSuccessEvent().send();
                break;
            case CUSTOM:
                new CustomRegisterSuccessEvent().send();
                break;
            case FACEBOOK:
                new FacebookRegisterSuccessEvent().send();
                break;
            case GOOGLE:
                new GoogleRegisterSuccessEvent().send();
                break;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(" " + registrationType));
                break;
        }
    }

    private long calcSyncTime() {
        // For example, a sync started at 10000 and ended at 13500 gives 3500 ms; with no recorded
        // start, the result is the whole current epoch time.
        return System.currentTimeMillis() - this.lastManualSyncStartedAt;
    }

    public void userTriggeredSync() {
        this.lastManualSyncStartedAt = System.currentTimeMillis();
        new ManualSyncTriggeredEvent().send();
    }
}
