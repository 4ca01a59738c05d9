/*
 * Records loading screen events for launched apps under the LOAD category: app start, candidate
 * app info, missing activity errors and shortcut update status. Each becomes one AnalyticsDao
 * entry that carries the app name and the package name.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutUpdater;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.modules.analytics.tracers.misc.actions.PreAppAction;

public class LoadingScreenTracer {

    private static final EventCategory P = EventCategory.LOAD;

    public static void preAppStart(PreAppItem intent) {
        AnalyticsDao.createAndStore(P, PreAppAction.APP, EventLabel.START, intent.getAppName(), intent.getPackageName());
    }

    public static void trackPotentialLoadingScreenApp(SemperApplicationInfo applicationInfo) {
        // Stores the package name before the app name, the reverse of the other methods here.
        AnalyticsDao.createAndStore(P, PreAppAction.APP_INFO, EventLabel.INFO,
                applicationInfo.getPackageName(), applicationInfo.getAppName());
    }

    public static void errorActivityNotFound(PreAppItem application) {
        AnalyticsDao.createAndStore(P, PreAppAction.APP_ACTIVITY_NOT_FOUND, EventLabel.ERROR,
                application.getAppName(), application.getPackageName());
    }

    public static void requiresUpdate(ShortcutUpdater.UpdateStatus updateStatus, PreAppItem application) {
        // The status is stored by ordinal, so reordering the UpdateStatus constants changes the
        // numbers recorded for the same status.
        long statusOrdinal = updateStatus.ordinal();
        AnalyticsDao.createAndStore(P, PreAppAction.APP, EventLabel.UPDATE,
                application.getAppName(), application.getPackageName(), statusOrdinal);
    }
}
