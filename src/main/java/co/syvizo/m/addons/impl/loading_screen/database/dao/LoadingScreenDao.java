package co.syvizo.m.addons.impl.loading_screen.database.dao;

public class LoadingScreenDao {

    /**
     * Just checks for yes or no
     * @return true if any app with launcher, enabled launcher or installed shortcut exists
     */
    public static boolean isAnyActive() {
        // Stops at the first hit. The App and Launcher checks report query failure as false.
        if (AppDao.hasActiveAppsWithLaunchers()) {
            return true;
        }

        if (LauncherDao.hasEnabledInstalledLaunchers()) {
            return true;
        }

        if (ShortcutDao.hasInstalledShortcuts()) {
            return true;
        }

        return false;
    }

    /**
     * Any stored row counts, regardless of enabled or deleted flags.
     */
    public static boolean isAnyPresent() {
        if (AppDao.isAnyPresent()) {
            return true;
        }

        if (LauncherDao.isAnyPresent()) {
            return true;
        }

        if (ShortcutDao.isAnyPresent()) {
            return true;
        }

        return false;
    }

}
