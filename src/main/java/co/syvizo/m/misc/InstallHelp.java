/*
 * Caches the install version and update count read from preferences and answers comparisons
 * against them. A missing install version is read as -1, so hasNoInstallVersion is true and
 * wasInstallBelow returns true for any version code of 0 or more. incrementUpdateCount writes the
 * new count back at once. Changes made to these preferences elsewhere are only seen after refresh
 * re-reads them.
 */
package co.syvizo.m.misc;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class InstallHelp {

    private int installVersion;
    private int updateCount;

    private final static int NO_VERSION = -1;

    public InstallHelp() {
        this.init();
    }

    private void init() {
        this.installVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.INSTALL_VERSION, NO_VERSION);
        this.updateCount = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.UPDATE_COUNT, 0);
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public boolean hasNoInstallVersion() {
        return this.installVersion == NO_VERSION;
    }

    public boolean hasUpdated() {
        return this.updateCount > 0;
    }

    /**
     * Both the cached field and the stored preference are updated, so a later refresh keeps the
     * incremented value.
     */
    public void incrementUpdateCount() {
        this.updateCount++;
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.UPDATE_COUNT, updateCount);
    }

    public boolean isNewUser() {
        return 2011 == this.installVersion;
    }

    public boolean isVersion(int versionCode) {
        return this.installVersion == versionCode;
    }

    public void refresh() {
        this.init();
    }

    public boolean wasInstallAbove(int versionCode) {
        return this.installVersion > versionCode;
    }

    public boolean wasInstallBelow(int versionCode) {
        return this.installVersion < versionCode;
    }
}
