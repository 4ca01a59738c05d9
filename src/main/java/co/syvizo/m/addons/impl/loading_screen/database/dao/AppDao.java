/*
 * Queries App rows, mostly those that are enabled, not deleted, and joined to at least one
 * Launcher. The same join is used both to list such apps and to check whether any exist. Failures
 * are reported through ExceptionHandler and turn into empty, false or null results.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class AppDao {

    private static final LLog LOG = LLogImpl.getLogger(AppDao.class, true);

    /**
     * Resolved once, when the class loads. LauncherDao builds joins against it through base().
     */
    private static SemperDao<App> appDao = DaoManager.getAppDao();

    public static SemperDao<App> base() {
        return appDao;
    }

    public static List<App> getActiveAppsWithLaunchers() {
        QueryBuilder<App, Integer> appQuery = appDao.queryBuilder();
        QueryBuilder<Launcher, Integer> launcherQuery = LauncherDao.base().queryBuilder();

        try {
            // Joining the launcher query restricts the result to apps that have launcher rows.
            // DISTINCT collapses an app with several launchers into one entry. The ColumnArg ties
            // the app's _id to the launcher's app column.
            appQuery.join(launcherQuery);
            appQuery.distinct();
            appQuery.where().eq("_id", new ColumnArg("app"))
                    .and().eq("isDeleted", false)
                    .and().eq("isEnabled", true);

            return appQuery.query();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<>();
    }

    public static boolean hasActiveAppsWithLaunchers() {
        QueryBuilder<App, Integer> appQuery = appDao.queryBuilder();
        QueryBuilder<Launcher, Integer> launcherQuery = LauncherDao.base().queryBuilder();

        try {
            appQuery.join(launcherQuery);
            appQuery.distinct();
            appQuery.where().eq("_id", new ColumnArg("app"))
                    .and().eq("isDeleted", false)
                    .and().eq("isEnabled", true);

            // Runs the same query as getActiveAppsWithLaunchers, but fetches at most one row to
            // answer yes or no.
            return (appQuery.queryForFirst() != null);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return false;
    }

    public static boolean hasAppWithPackageName(String packageName) {
        return AppDao.tryFindByPackageName(packageName) != null;
    }

    public static boolean isAnyPresent() {
        try {
            // Catches any Exception, not only SQLException, so this existence check reports false
            // instead of throwing.
            return appDao.count() > 0;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static App tryFindByPackageName(String packageName) {
        // A null package name is reported as an IllegalArgumentException and treated as not found,
        // instead of being sent to the query.
        if (packageName == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Cant pass NULL"));
            return null;
        }

        QueryBuilder<App, Integer> queryBuilder = appDao.queryBuilder();

        try {
            queryBuilder.where().eq("package", packageName);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }
}
