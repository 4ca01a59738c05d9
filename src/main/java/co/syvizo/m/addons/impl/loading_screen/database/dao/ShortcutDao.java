/*
 * Static data access for Shortcut rows, each linked to a Launcher, used for checking, listing and
 * installing shortcuts. Lookups go through the private tryFindBy, which returns the first Shortcut
 * for a Launcher and reports duplicates. findOrCreateBy and activateOrCreateShortcutWith build on
 * tryFindBy to insert missing rows. Whether a shortcut counts as installed is decided in two
 * places: isAnyActiveFor asks the Shortcut object through isInstalled, while the two installed
 * queries compare its install and uninstall columns in SQL.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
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
    private static SemperDao<Shortcut> shortcutDao = DaoManager.getShortcutDao();
    private static final int FIRST = 0;

    public static SemperDao<Shortcut> base() {
        return shortcutDao;
    }

    public static boolean isAnyActiveFor(String shortcutPackage) {
        // The package is first resolved to its best launcher; having no launcher, or no shortcut
        // for that launcher, both give false.
        Launcher findLauncher = LauncherDao.tryFindBestLauncherBy(shortcutPackage);
        if(findLauncher == null) {
            return false;
        }

        Shortcut findShortcut = tryFindBy(findLauncher);
        return (findShortcut != null) ? findShortcut.isInstalled() : false;
    }

    public static boolean isAnyPresent() {
        try {
            // Any failure, not only an SQLException, is reported and answered as "none present".
            return (shortcutDao.count() > 0);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }

    }

    private static Shortcut tryFindBy(Launcher launcher) {
        QueryBuilder<Shortcut, Integer> builder = shortcutDao.queryBuilder();

        try {
            builder.where()
                    .eq("launcher", launcher);

            List<Shortcut> bucket = builder.query();

            if(bucket.isEmpty()) {
                return null;
            } else {
                if(bucket.size() > 1) {
                    // Duplicate shortcuts for one launcher are logged and sent, then the first row
                    // is used anyway.
                    ExceptionHandler.logAndSendException(
                            new IllegalStateException("Found more than 1 Shortcut with same Launcher!")
                    );
                }

                return bucket.get(FIRST);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    private static Shortcut createFor(Launcher launcher) {
        Shortcut newShortcut = new Shortcut(launcher);
        shortcutDao.create(newShortcut);
        // refresh reloads the row just written, so the returned object matches what was stored.
        shortcutDao.refresh(newShortcut);
        return newShortcut;
    }


    public static Shortcut findOrCreateBy(Launcher launcher) {
        Shortcut findByLauncher = tryFindBy(launcher);

        return (findByLauncher == null) ? createFor(launcher) : findByLauncher;
    }

    public static boolean hasInstalledShortcuts() {
        QueryBuilder<Shortcut, Integer> queryBuilder = shortcutDao.queryBuilder();
        try {
            // ColumnArg compares two columns of the same row. A shortcut matches when installAt or
            // autoInstallAt is greater than its uninstallAt. For example, installAt 200 with
            // uninstallAt 100 matches, while installAt 50 with autoInstallAt 0 and uninstallAt 100
            // does not.
            queryBuilder.where()
                    .gt("installAt", new ColumnArg("uninstallAt"))
                    .or()
                    .gt("autoInstallAt", new ColumnArg("uninstallAt"));

            // Fetching just the first match is enough to tell whether any installed shortcut
            // exists.
            return queryBuilder.queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static List<Shortcut> getInstalledShortcuts() {
        List<Shortcut> result = new ArrayList<Shortcut>();
        QueryBuilder<Shortcut, Integer> queryBuilder = shortcutDao.queryBuilder();

        try {
            // Uses the same install-versus-uninstall condition as hasInstalledShortcuts, so the
            // two agree on what counts as installed.
            queryBuilder.where()
                        .gt("installAt", new ColumnArg("uninstallAt"))
                        .or()
                        .gt("autoInstallAt", new ColumnArg("uninstallAt"));

            result = queryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // On a query failure the empty list is returned; sorting uses the natural ordering that
        // Shortcut defines.
        Collections.sort(result);

        return result;
    }

    /**
     * This activates a {@link Shortcut} for given {@link Launcher}
     */
    public static void activateOrCreateShortcutWith(Launcher launcher) {

        Shortcut shortcut = tryFindBy(launcher);

        // A new Shortcut is marked installed before its first insert, so it is stored as
        // installed. An existing one is marked again and updated in place rather than duplicated.
        if(shortcut == null) {
            shortcut = new Shortcut(launcher);
            shortcut.markInstall();
            base().create(shortcut);
        } else {
            shortcut.markInstall();
            base().update(shortcut);
        }
    }
}
