/*
 * Stores ChildAppAlias rows, each linking a target package to a child app package, which other
 * methods call the companion package. Rows can be created, looked up by target package, child
 * package or both, checked for an enabled state, updated, and removed per child package. Query
 * errors are reported through ExceptionHandler and then resolved per method: lookups return null,
 * enabled checks return false, and the existence and availability checks return true.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.ChildAppAlias;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChildAppAliasDao {

    /**
     * Starting id for the unsaved entries built in getPossibleAppsToSelect. Each unsupported app
     * takes the next value.
     */
    private static final int PLACEHOLDER_OFFSET = 1073741823;
    private static final LLog LOG = LLogImpl.getLogger(ChildAppAliasDao.class, true);

    private static SemperDao<ChildAppAlias> childAliasDao = DaoManager.getChildAppAliasDao();

    public static long count() {
        return childAliasDao.count();
    }

    public static void create(@NonNull ChildAppAlias alias) {
        childAliasDao.create(alias);
    }

    /**
     * Uniqueness is judged by the pair of target package and child package, as checked in exists.
     * If that check fails, nothing is inserted.
     */
    public static void createIfNotExist(@NonNull ChildAppAlias alias) {
        if (! exists(alias)) {
            childAliasDao.create(alias);
        }
    }

    public static boolean exists(ChildAppAlias alias) {
        LOG.v("exists: " + alias);

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            queryBuilder.where()
                    .eq("targetPackageName", alias.getTargetPackageName())
                    .and()
                    .eq("childAppPackageName", alias.getChildAppPackageName());

            // A failed query reports the alias as existing. That makes createIfNotExist skip the
            // insert rather than risk a duplicate.
            return queryBuilder.queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return true;
        }
    }

    public static List<String> getAvailableCompanionPackageNames() {
        LOG.v("getAvailableCompanionPackageNames()");

        List<String> companionPackageList = new ArrayList<>();

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            // DISTINCT on the single selected column yields each child package once, however many
            // target packages it covers.
            queryBuilder.distinct()
                    .selectColumns("childAppPackageName");

            List<ChildAppAlias> childAppAliassList = queryBuilder.query();
            for (ChildAppAlias childAppAlias : childAppAliassList) {
                companionPackageList.add(childAppAlias.getChildAppPackageName());
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }


        return companionPackageList;
    }

    @Deprecated
    public static List<ChildAppAlias> getPossibleAppsToSelect() {
        LOG.v("getPossibleAppsToSelect");
        List<App> appsWithLaunchers = AppDao.getActiveAppsWithLaunchers();
        List<ChildAppAlias> resultList = new ArrayList<>();
        int id = PLACEHOLDER_OFFSET;

        // Each active app with a launcher contributes exactly one entry. That is its first stored
        // alias if one exists, or otherwise an unsaved ChildAppAlias with an empty child package.
        // With two unsupported apps, they receive ids PLACEHOLDER_OFFSET and PLACEHOLDER_OFFSET +
        // 1.
        for (App app : appsWithLaunchers) {
            ChildAppAlias appAlias = tryFindFirstForPackage(app.getPackageName());
            if (appAlias != null) {
                resultList.add(appAlias);
            } else {
                LOG.i("Found app which is not supported by child apps! pkg: " + app.getPackageName());
                ChildAppAlias unsupported = new ChildAppAlias(app.getPackageName(), "");
                unsupported.setId(id++);
                resultList.add(unsupported);
            }
        }

        return resultList;
    }

    @Deprecated
    public static List<ChildAppAlias> getSelectedApps() {
        LOG.v("getSelectedApps");

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            // DISTINCT on targetPackageName returns each enabled target package once.
            queryBuilder.distinct().selectColumns("targetPackageName")
                    .where().eq("isEnabled", true);

            return queryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    public static boolean isAnyAvailable() {
        LOG.v("isAnyAvailable()");
        return childAliasDao.count() > 0;
    }

    public static boolean isAnyEnabledFor(String targetPackage) {
        LOG.v("isAnyEnabledFor: " + targetPackage);

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            queryBuilder.where()
                    .eq("targetPackageName", targetPackage)
                    .and()
                    .eq("isEnabled", true);

            return queryBuilder.queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static boolean isCompanionAvailable(String companionPackage) {
        LOG.v("isCompanionAvailable: " + companionPackage);

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            queryBuilder.where()
                    .eq("childAppPackageName", companionPackage);

            // Counts matching rows rather than fetching one. A failed query reports the companion
            // as available.
            return queryBuilder.countOf() > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return true;
        }
    }

    public static ChildAppAlias queryForId(int id) {
        return childAliasDao.queryForId(id);
    }

    public static void removeAllForPackage(@NonNull String childAppPackage) {
        LOG.v("removeAllForPackage");

        DeleteBuilder<ChildAppAlias, Integer> deleteBuilder = childAliasDao.deleteBuilder();

        try {
            // Deletes by child package, so all target packages linked to that companion are
            // removed together. A failure is only reported, and the rows stay in place.
            deleteBuilder.where()
                    .eq("childAppPackageName", childAppPackage);

            deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }


    }

    public static ChildAppAlias tryFindFirstForPackage(String targetPackageName) {
        LOG.v("tryFindFirstForPackage: " + targetPackageName);

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            queryBuilder.where().eq("targetPackageName", targetPackageName);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Looks up the exact pair of target and child package. Returns null when there is no such row
     * or the query fails.
     */
    public static ChildAppAlias tryFindFirstForPackage(String targetPackageName, String companionPackage) {
        LOG.v("tryFindFirstForPackage: " + targetPackageName);

        QueryBuilder<ChildAppAlias, Integer> queryBuilder = childAliasDao.queryBuilder();

        try {
            queryBuilder.where()
                    .eq("targetPackageName", targetPackageName)
                    .and()
                    .eq("childAppPackageName", companionPackage);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static void update(@NonNull ChildAppAlias childAppAlias) {
        childAliasDao.update(childAppAlias);
        LOG.d("ChildAppAlias updated: " + childAppAlias);
    }
}
