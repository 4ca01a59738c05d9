/*
 * Queries Launcher rows by package and by the enabled and deleted flags. It can pick one preferred
 * launcher for a package, or join to App rows to keep launchers of installed, enabled apps. Most
 * methods report query failures through ExceptionHandler and return an empty, false or null
 * result. The preferred-launcher lookup instead rethrows the failure as a RuntimeException.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class LauncherDao {

    private static final LLog LOG = LLogImpl.getLogger(LauncherDao.class, true);

    /**
     * Resolved once, when the class loads. It is also exposed through base() so AppDao can join
     * against it.
     */
    private static SemperDao<Launcher> launcherDao = DaoManager.getLauncherDao();

    public static SemperDao<Launcher> base() {
        return launcherDao;
    }

    private static Launcher findEnabledNotDeletedLauncherOrderedByDefault(String packageName) {
        try {
            QueryBuilder<Launcher, Integer> launcherQuery = launcherDao.queryBuilder();
            launcherQuery.where().eq("package", packageName)
                    .and().eq("isEnabled", true)
                    .and().eq("isDeleted", false);

            // Default launchers sort first (isDefault descending), and ties go to the lowest _id.
            // For example, for enabled rows with ids 3 (not default) and 5 (default), id 5 is
            // returned, and for two non-default rows the lower id wins.
            launcherQuery.orderBy("isDefault", false);
            launcherQuery.orderBy("_id", true);

            return launcherQuery.queryForFirst();

        } catch (SQLException e) {
            // Unlike the other queries here, a failure is not swallowed. It reaches the caller as
            // an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static List<Launcher> findLaunchersWithPackageName(String packageName) {
        QueryBuilder<Launcher, Integer> queryBuilder = launcherDao.queryBuilder();

        try {
            queryBuilder.where().eq("package", packageName);
            return queryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    public static List<Launcher> getEnabledInstalledLaunchers() {

        QueryBuilder<App, Integer> appQueryBuilder = AppDao.base().queryBuilder();
        QueryBuilder<Launcher, Integer> launcherQueryBuilder = launcherDao.queryBuilder();
        try {
            // Both sides filter on isEnabled and isDeleted. The join keeps only launchers whose
            // app also passes the app-side filter, and DISTINCT removes repeated launchers.
            appQueryBuilder.where()
                    .eq("isDeleted", false)
                    .and().eq("isEnabled", true);
            launcherQueryBuilder.where()
                    .eq("isEnabled", true)
                    .and().eq("isDeleted", false);

            launcherQueryBuilder.join(appQueryBuilder);
            launcherQueryBuilder.distinct();

            return launcherQueryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    public static boolean hasEnabledInstalledLaunchers() {
        QueryBuilder<Launcher, Integer> queryBuilder = base().queryBuilder();
        try {
            // Checks only the launcher's own flags, without joining to App, so a launcher of a
            // disabled app still counts here.
            queryBuilder.where()
                    .eq("isEnabled", true)
                    .and().eq("isDeleted", false);

            return queryBuilder.queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static boolean isAnyPresent() {
        try {
            // Catches any Exception, so a failing count reports false instead of throwing.
            return base().count() > 0;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static Launcher tryFind(String packageName, String className) {
        QueryBuilder<Launcher, Integer> queryBuilder = launcherDao.queryBuilder();

        try {
            // Identifies one launcher by package and class name. Returns null when there is no
            // match or the query fails.
            queryBuilder.where().eq("package", packageName)
                    .and().eq("name", className);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    public static Launcher tryFindBestLauncherBy(String packageName) {
        // Returns null when the package has no enabled, non-deleted launcher. Query failures
        // propagate as a RuntimeException.
        return findEnabledNotDeletedLauncherOrderedByDefault(packageName);
    }
}
