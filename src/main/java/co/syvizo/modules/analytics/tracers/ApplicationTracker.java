/*
 * Records app-level analytics events: migration progress, the first launch of each new version
 * code, and a one-time device identifier once the database is ready. Each method builds one event
 * and hands it to AnalyticsDao. The upgrade and identifier events check and set flags in
 * StaticFlagHelperAnalytics, so the upgrade event is stored once per version and the identifier
 * event once overall.
 */
package co.syvizo.modules.analytics.tracers;

import android.content.Context;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.exceptions.NullContextException;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.MigrationAction;
import co.syvizo.m.analytics.tracers.misc.actions.QualityAction;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.flags.StaticFlagHelperAnalytics;

public class ApplicationTracker {

    private static final LLog LOG  = LLogImpl.getLogger(ApplicationTracker.class);
    private static final EventCategory MIG = EventCategory.MIGRATION;

    public static void trackHighLevel(MigrationAction migrationAction, EventLabel eventLabel, int step, long totalDuration) {
        // The step number goes into the text field, e.g. "Step: 3", and again as the second
        // numeric value after the total duration.
        AnalyticsDao.createAndStore(MIG, migrationAction, eventLabel, "Step: " + step, totalDuration, (long) step);
    }

    public static void logMigrationActivityStart(MigrationAction main, int migrationStartVersion, int maxVersion) {
        String optStringA = "From: " + migrationStartVersion + " To: " + maxVersion;
        AnalyticsDao.createAndStore(MIG, main, EventLabel.START, optStringA, (long) migrationStartVersion, (long) maxVersion);
    }

    public static void trackUpgrade(int versionCode) {
        // The flag is keyed by the version code, so the update event is stored once per version;
        // the flag is set only after the event is stored.
        if (!StaticFlagHelperAnalytics.isSet(EventCategory.QUALITY, QualityAction.APP_UPDATE, versionCode)) {
            int oldVersionCode = StaticFlagHelperAnalytics.tryGetSoftwareVersion(EventCategory.QUALITY);

            String versionInfo = "";
            // A previous version of zero or below is stored as 0 and left out of the text. Old 41
            // and new 42 give "From_41_To_42"; with no old version the text is "To_42".
            if (0 < oldVersionCode) {
                versionInfo = "From_" + oldVersionCode + "_";
            } else {
                oldVersionCode = 0;
            }

            versionInfo += "To_" + versionCode;

            AnalyticsDao.createAndStore(EventCategory.QUALITY, QualityAction.APP_UPDATE,
                    EventLabel.SUCCESS, versionInfo, (long) versionCode, (long) oldVersionCode);

            StaticFlagHelperAnalytics.setOrInc(EventCategory.QUALITY, QualityAction.APP_UPDATE, versionCode);
        }
    }

    /**
     * DB is maybe not ready
     */
    public static void afterOnCreate(Context appInstance) {
        // Runs only when the database is ready and the identifier has not yet been recorded. A
        // null context reports an exception and leaves the flag unset, so a later call tries
        // again.
        if (!DbSingleton.isNotReady() && !StaticFlagHelperAnalytics.isSet(EventCategory.QUALITY, QualityAction.ANDROID_ID)) {
            if (null == appInstance) {
                ExceptionHandler.logAndSendException(new NullContextException(ApplicationTracker.class));
            } else {
                String androidId = DeviceController.getAndroidId(appInstance);
                AnalyticsDao.createAndStore(EventCategory.QUALITY, QualityAction.ANDROID_ID, EventLabel.INFO, androidId);
                StaticFlagHelperAnalytics.setOrInc(EventCategory.QUALITY, QualityAction.ANDROID_ID);
            }
        }
    }
}
