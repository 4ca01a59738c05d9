/*
 * Manages PreAppItem rows, each identified by a package name plus class name and carrying an
 * activation flag. Lookups, counts and activity checks filter on those columns and fall back to
 * null, zero, false or an empty list on failure. All writes of the flag go through setActive,
 * which updates an existing row or, only when activating, creates one. updateSelectedItems uses
 * setActive to reconcile the stored rows with a list built by its caller.
 */
package co.syvizo.database.dao;

import android.database.sqlite.SQLiteException;
import android.support.annotation.Nullable;

import co.syvizo.database.model.PreAppItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.database.LoadingScreenAppInformation;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutImageType;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class PreAppItemDao {
    private static final LLog LOG = LLogImpl.getLogger(PreAppItemDao.class);

    private static SemperDao<PreAppItem> preAppItemDao = DaoManager.createUYBModelIntegerDao(PreAppItem.class);

    private PreAppItemDao() {
    }

    public static List<PreAppItem> queryForAll() {
        List<PreAppItem> selectedItems;
        try {
            selectedItems = preAppItemDao.queryForAll();
        } catch (SQLiteException e) {
            // A SQLiteException yields an empty list without logging.
            return new ArrayList<>();
        }
        return selectedItems;
    }

    public static List<PreAppItem> queryForActive() {

        QueryBuilder<PreAppItem, Integer> queryBuilder =
                preAppItemDao.queryBuilder();

        List<PreAppItem> query;
        try {
            queryBuilder.where().
                    eq("isActivated", true);
            query = queryBuilder.query();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }

        return query;
    }

    public static long countSelectedItems() {

        QueryBuilder<PreAppItem, Integer> queryBuilder =
                preAppItemDao.queryBuilder();

        long count;
        try {
            queryBuilder.where().
                    eq("isActivated", true);
            count = queryBuilder.countOf();


        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // Returns 0 on error, which looks the same as having no activated items.
            return 0;
        }

        return count;
    }

    public static void disable(LoadingScreenAppInformation item) {
        // Only clears the flag of an existing row; deactivating an app that has no row creates
        // nothing.
        setActive(item.getPackageName(), item.getClassName(), item.getAppName(), false);
    }

    private static void setActive(final PreAppItem item, boolean active) {
        setActive(item.getPackageName(), item.getClassName(), item.getAppName(), active);
    }

    private static void setActive(String packageName, String className, String appName, boolean active) {
        PreAppItem dbItem = tryFind(packageName, className);

        // An existing row is always written, even when the flag is unchanged; a missing row is
        // created only when activating, so deactivation never adds rows.
        if (dbItem != null) {
            //already exists
            dbItem.setActive(active);
            preAppItemDao.update(dbItem);

        } else if (active) {
            // New rows take the app name as the second constructor argument and use the UYB_BRAND
            // image type.
            PreAppItem newItem = new PreAppItem(packageName, appName, className, ShortcutImageType.UYB_BRAND);
            newItem.setActive(true);
            preAppItemDao.create(newItem);
        }
    }

    @Nullable
    public static PreAppItem tryFind(String packageName, String className) {
        QueryBuilder<PreAppItem, Integer> queryBuilder =
                preAppItemDao.queryBuilder();

        PreAppItem item;
        try {
            queryBuilder.where().
                    eq("packageName", packageName)
                    .and()
                    .eq("className", className);
            // Returns the first match or null; query errors also give null.
            item = queryBuilder.queryForFirst();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            item = null;
        }

        return item;
    }

    public static void updateSelectedItems(List<PreAppItem> selectedItems) {

        // The stored rows are read before any changes, so rows created by the first loop are not
        // revisited by the second.
        List<PreAppItem> dbItems = preAppItemDao.queryForAll();

        //check for changes in selected items
        for (PreAppItem selected : selectedItems) {
            // List entries whose flag is off are skipped here and, being in the list, are also
            // skipped below, so their stored state is left unchanged.
            if (selected.isActive()) {
                setActive(selected, true);
            }
        }

        //check for items that are no longer selected
        for (PreAppItem dbItm : dbItems) {
            // contains relies on PreAppItem's equality; every stored row with no equal entry in
            // the list is deactivated.
            if (!selectedItems.contains(dbItm)) {
                setActive(dbItm, false);
            }
        }
    }

    public static boolean isActive(String packageName, String className) {
        QueryBuilder<PreAppItem, Integer> queryBuilder =
                preAppItemDao.queryBuilder();

        PreAppItem item;
        try {
            queryBuilder.where().
                    eq("packageName", packageName)
                    .and()
                    .eq("isActivated", true)
                    .and()
                    .eq("className", className);

            // Any row with the flag set for this package and class counts as active; errors report
            // false.
            item = queryBuilder.queryForFirst();
            return item != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * Marks every stored item as active.
     */
    public static void activateAllEntries() {

        List<PreAppItem> allItems = preAppItemDao.queryForAll();

        for (PreAppItem item : allItems) {
            LOG.v("Set PreAppItem to active: " + item);
            item.setActive(true);
            // One update per row, including rows that are already active.
            preAppItemDao.update(item);
        }
    }

    public static void update(PreAppItem dbItem) {
        preAppItemDao.update(dbItem);
    }
}
