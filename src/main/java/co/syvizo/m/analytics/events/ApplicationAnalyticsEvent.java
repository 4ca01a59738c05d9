/*
 * Records application lifecycle analytics through one shared instance: update and install starts,
 * a one-time Android ID record once the database is ready, and unexpected exceptions. Events go
 * either to the local analytics store through getDbAnalytics or to UnifiedAnalytics. Static flags
 * from StaticFlagHelperAnalytics mark what has already been recorded, for example per version
 * code.
 */
package co.syvizo.m.analytics.events;

import android.content.Context;

import co.syvizo.m.application.bugtracking.FabricCustomKey;
import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.flags.StaticFlagHelperAnalytics;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.updates.events.AppInstallEvent;
import co.syvizo.m.application.events.AppUpdateEvent;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.ApplicationAction;
import co.syvizo.m.analytics.tracers.misc.actions.QualityAction;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.device.DeviceIdentity;

public class ApplicationAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ApplicationAnalyticsEvent.class);
    /**
     * Created eagerly at class load; get returns this same object every time.
     */
    private static final ApplicationAnalyticsEvent instance = new ApplicationAnalyticsEvent();
    
    public static ApplicationAnalyticsEvent get() {
        return instance;
    }


    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Application;
    }

    /**
     * App started after update
     * @param versionCode New version code
     */
    public void updateTo(int versionCode) {
        LOG.fCall("updateTo", versionCode);

        // Reads the previously recorded version code. A negative result is only logged as an
        // error, and the update event is still sent with that value.
        int oldVersionCode = StaticFlagHelperAnalytics.tryGetSoftwareVersion(EventCategory.APPLICATION);

        if (oldVersionCode < 0) {
            LOG.e("oldVersionCode should be set to value > 0 if this method gets called");
        }


        // Update Event
        // --------------------------------------------------

        AppUpdateEvent appUpdateEvent = new AppUpdateEvent(versionCode, oldVersionCode);
        UnifiedAnalytics.getInstance().handle(appUpdateEvent);

        // The update flag for a version code is set only when absent, so repeated starts on the
        // same version leave it at its first value instead of incrementing it.
        if (! StaticFlagHelperAnalytics.isSet(EventCategory.APPLICATION, ApplicationAction.UPDATE, versionCode)) {
            StaticFlagHelperAnalytics.setOrInc(EventCategory.APPLICATION, ApplicationAction.UPDATE, versionCode);
        }


    }

    /**
     * App started after install
     * @param versionCode Version code of installed app
     */
    public void install(int versionCode) {
        LOG.fCall("install", versionCode);

        // Old Event
        // --------------------------------------------------

        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.INSTALL, EventLabel.INFO, versionCode);
        StaticFlagHelperAnalytics.setOrInc(EventCategory.APPLICATION, versionCode);

        // Install Event
        // --------------------------------------------------

        AppInstallEvent appInstallEvent = new AppInstallEvent(versionCode);
        UnifiedAnalytics.getInstance().handle(appInstallEvent);
    }

    /**
     * Stores the android ID once, as soon as the database is ready.
     */
    public void afterOnCreate(Context appInstance) {

        // Does nothing while the database is not ready, so the Android ID is written only by a
        // call made after it is ready. The QUALITY flag makes the record one-time: once it is set,
        // later calls skip both the lookup and the store.
        if(DbSingleton.isNotReady() == false) {
            // Set android ID

            if(!StaticFlagHelperAnalytics.isSet(EventCategory.QUALITY, QualityAction.ANDROID_ID)) {
                String androidId = DeviceIdentity.getAndroidId(appInstance);
                getDbAnalytics().createAndStore(EventCategory.QUALITY, QualityAction.ANDROID_ID, EventLabel.INFO, androidId);
                StaticFlagHelperAnalytics.setOrInc(EventCategory.QUALITY, QualityAction.ANDROID_ID);
            }

        }
    }

    /**
     * Sends the exception to bug tracking and stores it as an unexpected behavior event.
     *
     * @param e The exception object to be tracked.
     */
    public void logUnexpectedException(Exception e) {
        // The simple class name, such as IllegalStateException, is used both as the bug tracking
        // key value and as a stored label. The local record gets only that name and the message.
        String exClassName = e.getClass().getSimpleName();
        UybBugTracking.getInstance().setKey(FabricCustomKey.UnEx.setValue(exClassName));
        ExceptionHandler.logAndSendException(e);

        getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.UNEXPECTED_BEHAVIOR, EventLabel.EXCEPTION, exClassName, e.getMessage());
    }
}
