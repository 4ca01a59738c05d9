package co.syvizo.m.misc;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Snapshot of the stored install version and update count, read once when built. Call refresh to
 * pick up values stored later.
 */
public class Installation {

    private static final LLog LOG = LLogImpl.getLogger(Installation.class, true);
    private static final int NO_VERSION = -1;
    private static final boolean TEST_OLD_INSTALLATION = false;

    /** Version of installed version of code. (-1 no installation at all) */
    private int installVersion;
    private int updateCount;

    public Installation() {
        init();
    }

    /**
     * Warns if installVersion or updateCount differ from the loaded values
     */
    private void debugInit() {
        LOG.v("debugInit()");
        int installVersion = this.installVersion;
        int updateCount = this.updateCount;

        if (this.installVersion != installVersion) {
            LOG.w("### hardcoded install version! Is " + this.installVersion + ", will be in release: " + installVersion);
        }

        if (this.updateCount != updateCount) {
            LOG.w("### hardcoded updateCount! Is " + this.updateCount + ", will be in release: " + updateCount);
        }
    }

    public static Installation get() {
        // Always a fresh instance that reads preferences again. No instance is shared.
        return new Installation();
    }

    private void init() {
        LOG.v("init()");
        // Stays NO_VERSION (-1) when nothing is stored, which hasNoInstallVersion checks. The
        // update count defaults to 0, so hasUpdated is false until the first increment.
        installVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.INSTALL_VERSION, NO_VERSION);
        updateCount = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.UPDATE_COUNT, 0);

        debugInit();
    }

    public int getUpdateCount() {
        LOG.v("getUpdateCount()");
        return updateCount;
    }

    public int getVersion() {
        LOG.v("getVersion()");
        return installVersion;
    }

    public boolean hasNoInstallVersion() {
        boolean result = (installVersion == NO_VERSION);
        return result;
    }

    /**
     * (via updateCount)
     *
     * @return true if user did update, even more than once
     */
    public boolean hasUpdated() {
        LOG.v("hasUpdated()");
        boolean hasUpdated = (updateCount > 0);
        return hasUpdated;
    }

    public void incrementUpdateCount() {
        // Persisted at once, so later instances see it. For example, 0 becomes 1 and hasUpdated
        // turns true.
        updateCount++;

        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.UPDATE_COUNT, updateCount);
    }

    /**
     * @return true if the install version is 2031
     */
    public boolean isNewUser() {
        boolean result = (2031 == installVersion);
        return (result);
    }

    public boolean isVersion(int expectedVersion) {
        return (installVersion == expectedVersion);
    }

    public void refresh() {
        init();
    }

    /**
     * @return true if installed version is higher (not equals(!))
     */
    public boolean wasAbove(int checkedVersion) {
        // Strict comparison. With installVersion 5, wasAbove(5) is false and wasAbove(4) is true.
        boolean result = (installVersion > checkedVersion);
        return result;
    }

    /**
     * @return true if installVersion is below checkedVersion (not equals(!))
     */
    public boolean wasBelow(int checkedVersion) {
        // An install with no version (-1) is below every version of 0 or more.
        boolean result = (installVersion < checkedVersion);
        return result;
    }

    /**
     * @return true if installVersion is at least checkedVersion
     */
    public boolean wasWithin(int checkedVersion) {
        // Inclusive: with installVersion 5, wasWithin(5) is true and wasWithin(6) is false.
        boolean result = (installVersion >= checkedVersion);
        return result;
    }

}
