/*
 * Static data-access helpers for Shortcut rows, each tied to a Launcher that LauncherDao looks up
 * by package and manifest name. Lookups go through tryFindBy(Launcher), which queries the shared
 * SemperDao by its launcher column. The other methods build on it to record usage, to report
 * whether a package is active, to list or create shortcuts for enabled installed launchers, and to
 * mark a launcher's shortcut installed. SQL failures are reported through ExceptionHandler and
 * become null, false or empty results rather than exceptions, so callers must treat those results
 * as "nothing found".
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.events.fabric.LauncherNotFoundEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.NoShortcutForLauncherEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShortcutDao {

    private static final LLog LOG = LLogImpl.getLogger(ShortcutDao.class, true);
    private static final int FIRST = 0;

    /**
     * One DAO is obtained when the class loads, and every method here and every caller of base()
     * shares it.
     */
    private static SemperDao<Shortcut> shortcutDao = DaoManager.getShortcutDao();

    /**
     * Exposes the shared DAO for direct create and update calls, as activateOrCreateShortcutWith
     * uses it.
     */
    public static SemperDao<Shortcut> base() {
        return shortcutDao;
    }

    /**
     * Returns null both when no Launcher matches the package and manifest pair and when that
     * Launcher has no Shortcut.
     */
    public static Shortcut tryFindBy(String packageName, String manifestName) {
        Launcher launcher = LauncherDao.tryFind(packageName, manifestName);

        if (launcher == null) {
            return null;
        } else {
            return tryFindBy(launcher);
        }
    }

    public static Shortcut tryFindBy(Launcher launcher) {
        Shortcut returnShortcut = null;
        QueryBuilder<Shortcut, Integer> queryBuilder = shortcutDao.queryBuilder();
        try {
            // Matches on the launcher column, with the Launcher object itself passed as the value
            // to compare.
            queryBuilder.where().eq("launcher", launcher);
            List<Shortcut> shortcuts = queryBuilder.query();

            if (shortcuts.isEmpty()) {
                returnShortcut = null;
            } else {
                // Duplicates are reported but not removed, and the first row returned by the query
                // is still used.
                if (shortcuts.size() > 1 ) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Found more than 1 Shortcut with same Launcher!"));
                }

                returnShortcut = shortcuts.get(FIRST);
            }

        } catch (SQLException e) {
            // After a query failure returnShortcut is still null, so callers cannot tell an error
            // from a missing row.
            ExceptionHandler.logAndSendException(e);
        }

        return returnShortcut;
    }

    /**
     * Missing data is not an error here. An unknown package sends LauncherNotFoundEvent, and a
     * known launcher with no Shortcut sends NoShortcutForLauncherEvent. Nothing is written in
     * either case.
     */
    public static void markUsageFor(String packageName, String manifestName) {
        Launcher launcher = LauncherDao.tryFind(packageName, manifestName);

        if (launcher != null) {
            Shortcut shortcut = tryFindBy(launcher);

            if (shortcut != null) {
                // markUsed changes the entity in memory only, and the update call below persists
                // it.
                shortcut.markUsed();
                shortcutDao.update(shortcut);
            } else {
                new NoShortcutForLauncherEvent(launcher.toString()).send();
            }
        } else {
            new LauncherNotFoundEvent(packageName).send();
        }
    }

    /**
     * Returns true as soon as one launcher of the package has a Shortcut whose isInstalled() is
     * true. Launchers without a Shortcut are skipped. The loop runs one query per launcher.
     */
    public static boolean isAnyActiveFor(String packageName) {
        boolean isAnyActiveFor = false;

        List<Launcher> launcherList = LauncherDao.findLaunchersWithPackageName(packageName);

        if (launcherList.isEmpty()) {
            isAnyActiveFor = false;
        } else {
            for (Launcher launcher : launcherList) {
                Shortcut shortcut = tryFindBy(launcher);
                if (shortcut != null) {
                    if (shortcut.isInstalled()) {
                        isAnyActiveFor = true;
                        break;
                    }
                }
            }

        }

        return isAnyActiveFor;
    }

    /**
     * @return Contains only enabled Shortcuts
     */
    public static List<Shortcut> getAvailableShortcuts() {
        List<Shortcut> returnList = new ArrayList<Shortcut>();

        List<Launcher> launcherList = LauncherDao.getEnabledInstalledLaunchers();
        for (Launcher launcher : launcherList) {
            // findOrCreateBy inserts a row for each enabled installed launcher that has no
            // Shortcut, so building this list can write to the database.
            Shortcut shortcut = findOrCreateBy(launcher);
            returnList.add(shortcut);
        }

        // The order comes from Shortcut's natural ordering.
        Collections.sort(returnList);
        return returnList;
    }

    private static Shortcut findOrCreateBy(Launcher launcher) {
        Shortcut returnShortcut;

        Shortcut foundShortcut = tryFindBy(launcher);

        if (foundShortcut == null) {
            returnShortcut = createFor(launcher);
        } else {
            returnShortcut = foundShortcut;
        }

        return returnShortcut;
    }

    private static Shortcut createFor(Launcher launcher) {
        Shortcut returnShortcut = new Shortcut(launcher);
        shortcutDao.create(returnShortcut);
        // The refresh reloads the row after the insert, so the returned object reflects what was
        // stored.
        shortcutDao.refresh(returnShortcut);
        return returnShortcut;
    }

    public static List<Shortcut> getInstalledShortcuts() {
        List<Shortcut> shortcutList = new ArrayList<>();

        QueryBuilder<Shortcut, Integer> queryBuilder = shortcutDao.queryBuilder();
        try {
            // A shortcut counts as installed when installAt or autoInstallAt is later than
            // uninstallAt. ColumnArg compares against another column of the same row, not a
            // constant. For example, installAt 200 with uninstallAt 100 matches, but installAt 50,
            // autoInstallAt 80 and uninstallAt 100 does not.
            queryBuilder.where().gt("installAt", new ColumnArg("uninstallAt"))
                    .or().gt("autoInstallAt", new ColumnArg("uninstallAt"));

            shortcutList = queryBuilder.query();
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }


        // After a query failure this sorts and returns the initial empty list.
        Collections.sort(shortcutList);
        return shortcutList;
    }

    public static boolean hasInstalledShortcuts() {
        boolean hasInstalledShortcuts = false;

        QueryBuilder<Shortcut, Integer> queryBuilder = shortcutDao.queryBuilder();
        try {
            // Uses the same installed condition as getInstalledShortcuts, but queryForFirst stops
            // at one row because only existence matters.
            queryBuilder.where().gt("installAt", new ColumnArg("uninstallAt"))
                    .or().gt("autoInstallAt", new ColumnArg("uninstallAt"));

            Shortcut shortcut = queryBuilder.queryForFirst();
            if (shortcut != null) {
                hasInstalledShortcuts = true;
            }
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return hasInstalledShortcuts;
    }

    /**
     * Check if any entry exist in the database
     * @return True only if database is not empty
     */
    public static boolean isAnyPresent() {
        boolean isAnyAvailable = false;

        try {
            // Counts every row regardless of installed state. Any exception, not only
            // SQLException, leaves the result false.
            long count = shortcutDao.count();
            if (count > 0) {
                isAnyAvailable = true;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return isAnyAvailable;
    }


    /**
    * Takes a Launcher as a Parameter and checks if an Shortcut for this Launcher exists
    * If yes it marks the shortcut as installed
    * If no it creates Shortcut for the Launcher
    * */

    public static void activateOrCreateShortcutWith(Launcher launcher){

        // Unlike createFor, a new Shortcut is marked installed before it is inserted, and it is
        // not refreshed afterwards.
        Shortcut existingShortcutForLauncher = ShortcutDao.tryFindBy(launcher);

        if(existingShortcutForLauncher == null){
            existingShortcutForLauncher= new Shortcut(launcher);
            existingShortcutForLauncher.markInstall();
            ShortcutDao.base().create(existingShortcutForLauncher);
        }

        else {
            existingShortcutForLauncher.markInstall();
            ShortcutDao.base().update(existingShortcutForLauncher);
        }


    }

}
