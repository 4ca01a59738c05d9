/*
 * Static query helpers over the Launcher table, sharing one SemperDao taken from DaoManager at
 * class load. Launchers are found by package and class name, by package alone, or by enabled and
 * not-deleted state, optionally joined to the owning App so that the app must also be enabled and
 * not deleted. Most helpers report SQLException and fall back to null, an empty list or false. The
 * best-launcher lookup instead rethrows it unchecked.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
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
    private static SemperDao<Launcher> launcherDao = DaoManager.getLauncherDao();

    public static SemperDao<Launcher> base() {
        return launcherDao;
    }

    public static Launcher tryFind(String packageName, String className) {
        Launcher launcher = null;

        QueryBuilder<Launcher, Integer> builder = launcherDao.queryBuilder();
        try {
            // Both package and class name must match. If several rows do, the first returned is
            // used.
            builder.where().eq("package", packageName)
                    .and()
                    .eq("name", className);
            launcher = builder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return launcher;
    }

    public static Launcher tryFindBestLauncherBy(String packageName)
    {
        return findEnabledNotDeletedLauncherOrderedByDefault(packageName);
    }

    private static Launcher findEnabledNotDeletedLauncherOrderedByDefault(String packageName)
    {
        try
        {
            QueryBuilder<Launcher, Integer> builder = launcherDao.queryBuilder();
            builder.where()
                    .eq("package", packageName)
                    .and()
                    .eq("isEnabled", true)
                    .and()
                    .eq("isDeleted", false);
            // Ordering isDefault descending puts a default launcher first, and ties fall back to
            // the lowest _id. Example: rows id 5 (default) and id 2 (not default) give id 5.
            builder.orderBy("isDefault", false);
            builder.orderBy("_id", true);

            Launcher result = builder.queryForFirst();
            return result;
        }
        catch (SQLException e)
        {
            // Unlike the other lookups, a query failure here reaches callers of
            // tryFindBestLauncherBy as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static List<Launcher> findLaunchersWithPackageName(String packageName) {
        List<Launcher> launchers = new ArrayList<Launcher>();

        QueryBuilder<Launcher, Integer> builder = launcherDao.queryBuilder();
        try
        {
            builder.where().eq("package", packageName);
            // On SQLException the empty list created above is returned instead.
            launchers = builder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return launchers;
    }

    public static List<Launcher> getEnabledInstalledLaunchers() {
        QueryBuilder<App, Integer> appQb = AppDao.base().queryBuilder();
        QueryBuilder<Launcher, Integer> launcherQb = launcherDao.queryBuilder();

        List<Launcher> launchers = new ArrayList<Launcher>();
        try {

            appQb.where().eq("isDeleted", false).and()
                         .eq("isEnabled", true);

            launcherQb.where()
                        .eq("isEnabled", true).and()
                        .eq("isDeleted", false);

            // join adds an inner join to App, so the App conditions filter launchers as well.
            // distinct keeps each launcher once.
            launcherQb.join(appQb);

            launcherQb.distinct();

            launchers = launcherQb.query();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return launchers;
    }

    public static boolean hasEnabledInstalledLaunchers() {
        // Unlike getEnabledInstalledLaunchers, this does not check the owning App's state. The
        // starting true is always overwritten: a found row gives true, while none or a failure
        // gives false.
        boolean result = true;
        QueryBuilder<Launcher, Integer> launcherQb = base().queryBuilder();
        try {
            launcherQb.where()
                    .eq("isEnabled", true).and()
                    .eq("isDeleted", false);

            result = launcherQb.queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = false;
        }
        return result;
    }

    public static boolean isAnyPresent() {
        boolean result = false;
        try {
            // Any exception, not only SQLException, is reported and leaves the result false.
            if (launcherDao.count() > 0L) {
                result = true;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }
}
