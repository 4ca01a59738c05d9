/*
 * Records application-level analytics as stored events through one shared instance: each method
 * picks a category, action and label and passes them, with its payload, to the analytics store
 * from getDbAnalytics. Some methods first forward the exception to bug tracking, and async-request
 * tracking is filtered by duration and a time cutoff.
 */
package co.syvizo.m.application.events;

import android.content.Context;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.ApplicationAction;
import co.syvizo.m.analytics.tracers.misc.actions.AsyncAction;
import co.syvizo.m.analytics.tracers.misc.actions.QualityAction;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoFull;

public class ApplicationEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ApplicationEvent.class);

    /**
     * Eagerly created singleton; callers reach it through get().
     */
    private static final ApplicationEvent instance = new ApplicationEvent();
    public static ApplicationEvent get() {
        return instance;
    }

    /**
     * App started the first time after install.
     */
    public void install(int versionCode) {
        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.INSTALL, EventLabel.INFO, versionCode);
    }

    /**
     * App started the first time after an update to the given version.
     */
    public void updateTo(int versionCode, Context context) {
        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.UPDATE, EventLabel.INFO, versionCode);
    }

    /**
     * Stores the device's Android ID, read through the given Context, as a quality event.
     */
    public void afterOnCreate(Context context) {
        String androidId = DeviceController.getAndroidId(context);
        getDbAnalytics().createAndStore(EventCategory.QUALITY, QualityAction.ANDROID_ID, EventLabel.INFO, androidId);
    }

    public void logIllegalUtm(String validate) {
        // Warns in the log before storing the rejected UTM value with a FAIL label.
        LOG.w("logging illegal UTM data. See https://issues.example/browse/DROID-722");
        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.ILLEGAL_UTM, EventLabel.FAIL, validate);
    }

    public void traceAppBehavior(AnalyticsInfoFull infoFull) {
        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.BEHAVIOUR, EventLabel.INFO, infoFull);
    }

    public void trackAsyncRequestAction(AsyncRequest asyncRequest, EventLabel label) {
        boolean shouldBeTracked = false;
        // Compares a fixed epoch-millisecond cutoff with the clock; while the cutoff is still
        // ahead, every request is stored whatever its label or duration.
        boolean trackEventBeforeRelease = 1461239160408L > System.currentTimeMillis();
        // Only FAIL and SUCCESS can pass on merit, and only when slower than expected: duration
        // 1500 against expected 1000 is tracked, 800 is not; a null label throws from the switch.
        switch (label) {
            case FAIL:
            case SUCCESS:
                shouldBeTracked = asyncRequest.getDuration() > asyncRequest.getExpectedDuration();
                break;
        }

        if (shouldBeTracked || trackEventBeforeRelease) {
            getDbAnalytics().createAndStore(EventCategory.ASYNC, AsyncAction.DEFAULT, label, asyncRequest);
        }
    }

    /**
     * Sends the exception to bug tracking and stores it as an unexpected behaviour event.
     */
    public void logUnexpectedException(Exception e) {
        // Reporting comes before storing, so the bug tracker has the exception even if storing
        // fails.
        ExceptionHandler.logAndSendException(e);
        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.UNEXPECTED_BEHAVIOR, EventLabel.EXCEPTION, e.getClass().getSimpleName(), e.getMessage());
    }

    public void trackExceptionInGcmRegister(Exception e) {
        // Unlike logUnexpectedException, only the failure itself is stored, without the
        // exception's type or message.
        ExceptionHandler.logAndSendException(e);
        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.GCM_REGISTER, EventLabel.FAIL);
    }
}
