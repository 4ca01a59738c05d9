/*
 * Stores CompanionShortcut rows, each keyed by a target package and a companion package and
 * carrying an enabled flag. Callers can create and update rows, find the first or the enabled row
 * for a target package, find the row for an exact target and companion pair, and delete every row
 * of one companion. Query failures are reported through ExceptionHandler and then treated as no
 * match, false, or no deletion.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.CompanionShortcut;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class CompanionShortcutDao {

    private static final LLog LOG = LLogImpl.getLogger(CompanionShortcutDao.class, true);
    /**
     * Resolved once, when the class loads, and shared by every method.
     */
    private static SemperDao<CompanionShortcut> dao = DaoManager.getCompanionShortcutDao();

    public static long count() {
        return dao.count();
    }

    public static void create(CompanionShortcut companionShortcut) {
        LOG.i("create: " + companionShortcut);
        dao.create(companionShortcut);
    }

    public static boolean isAnyEnabledFor(String targetPackage) {
        LOG.v("isAnyEnabledFor: " + targetPackage);

        QueryBuilder<CompanionShortcut, Integer> queryBuilder = dao.queryBuilder();

        try {
            // Uses the same filter as tryFindEnabledForPackage but only tests whether a row
            // exists. A failed query reports false.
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

    public static void removeAllForPackage(@NonNull String companionPackage) {
        LOG.v("removeAllForPackage");

        DeleteBuilder<CompanionShortcut, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            // The companion column here is named companionPackage, unlike childAppPackageName in
            // ChildAppAliasDao. A failed delete is only reported.
            deleteBuilder.where()
                    .eq("companionPackage", companionPackage);

            deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static CompanionShortcut tryFindEnabledForPackage(String targetPackageName) {
        LOG.v("tryFindEnabledForPackage: " + targetPackageName);

        QueryBuilder<CompanionShortcut, Integer> queryBuilder = dao.queryBuilder();

        try {
            // When several enabled rows share the target package, the first one the database
            // returns is chosen. The query sets no ordering.
            queryBuilder.where()
                    .eq("targetPackageName", targetPackageName)
                    .and()
                    .eq("isEnabled", true);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static CompanionShortcut tryFindFirstForPackage(String targetPackageName) {
        LOG.v("tryFindFirstForPackage: " + targetPackageName);

        QueryBuilder<CompanionShortcut, Integer> queryBuilder = dao.queryBuilder();

        try {
            // Ignores the enabled flag, so a disabled shortcut can be returned.
            queryBuilder.where().eq("targetPackageName", targetPackageName);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static CompanionShortcut tryFindFirstForPackage(String targetPackageName, String companionPackage) {
        LOG.v("tryFindFirstForPackage: " + targetPackageName);

        QueryBuilder<CompanionShortcut, Integer> queryBuilder = dao.queryBuilder();

        try {
            // Matches the exact pair of target and companion package. Returns null when there is
            // none or the query fails.
            queryBuilder.where()
                    .eq("targetPackageName", targetPackageName)
                    .and()
                    .eq("companionPackage", companionPackage);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static void update(@NonNull CompanionShortcut companionShortcut) {
        dao.update(companionShortcut);
        LOG.d("CompanionShortcut updated: " + companionShortcut);
    }
}
