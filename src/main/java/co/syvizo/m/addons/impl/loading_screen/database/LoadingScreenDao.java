/*
 * Folds the per-table checks for apps, launchers, processes and shortcuts into two flags.
 * Short-circuit OR stops querying at the first table that answers true.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

public class LoadingScreenDao {

    public static boolean isAnyActive() {
        return AppDao.hasActiveAppsWithLaunchers() ||
                LauncherDao.hasEnabledInstalledLaunchers() ||
                ProcessDao.hasEnabledProcesses() ||
                ShortcutDao.hasInstalledShortcuts();

    }

    public static boolean isAnyPresent() {
        return AppDao.isAnyPresent() ||
                LauncherDao.isAnyPresent() ||
                ProcessDao.isAnyPresent() ||
                ShortcutDao.isAnyPresent();
    }
}
