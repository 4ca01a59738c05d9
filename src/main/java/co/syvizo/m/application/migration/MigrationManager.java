package co.syvizo.m.application.migration;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.preferences.android.BooleanPreference;
import co.syvizo.m.preferences.android.IntegerPreference;

public class MigrationManager {

    private static final LLog LOG = LLogImpl.getLogger(MigrationManager.class, false);

    /**
     * The version code stored at migration start and compared after a failed migration.
     */
    private static final int CURRENTLY_AFFECTED_VERSION = 2031;

    /**
     * Determines if the migration is able to execute.<br />
     * If {@link #didLastMigrationFail()} is true,
     * we need to make sure, that we cannot execute a migration when no app version upgrade happened since then.
     *
     * @return TRUE when we can migrate, otherwise FALSE.
     */
    static boolean canMigrate() {
        boolean result;

        // setMigrationStart always stores CURRENTLY_AFFECTED_VERSION. After a failure the check is
        // 2031 < 2031, which is false, so retries stay blocked until a build raises the constant.
        if (didLastMigrationFail()) {
            IntegerPreference appVersionOnLastMigration = IntegerPreference.APP_VERSION_ON_LAST_MIGRATION;

            if (appVersionOnLastMigration.get() < CURRENTLY_AFFECTED_VERSION) {
                result = true; // Version code changed since last failed migration
            } else {
                result = false; // We have no app update, leave it as failed
            }
        } else {
            result = true;
        }
        LOG.i("canMigrate() == " + result);
        return result;
    }

    /**
     * Returns TRUE,  when we had a failed migration the <b>last</b> time.
     */
    private static boolean didLastMigrationFail() {
        // True when the last recorded run failed. setMigrationSuccess stores the inverse of its
        // argument here.
        boolean result = BooleanPreference.MIGRATION_FAILED.get();
        LOG.i("didLastMigrationFail() == " + result);
        return result;
    }

    /**
     * Checks if we have to migrate to upgrade some stuff in the database.
     * Returns <code>true</code> when we have to migrate or <code>false</code> if there is nothing to migrate.
     *
     * @return TRUE, if a migration is needed, otherwise FALSE.
     */
    public static boolean isMigrationNeeded() {
        int latestMigrationVersion = MigrationPool.getLastVersionNumber();
        // Compares the stored migration version against the highest version in MigrationPool.
        boolean result = MigrationVersion.get().isLowerThen(latestMigrationVersion);
        LOG.d("isMigrationNeeded() == " + result);
        return result;
    }


    static void rememberInDatabase(int lastVersionNumber) {
        // Writes to app preferences, not to the database itself.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.INTERNAL_MIGRATION_VERSION, lastVersionNumber);
    }

    /**
     * Remember the current status before the migration starts.
     */
    static void setMigrationStart() {
        // Must run before migrating, so that a later failure is tied to this build's version
        // constant.
        LOG.i("setMigrationStart()");

        /*
         * Set the current version code before every migration.
         */

        IntegerPreference.APP_VERSION_ON_LAST_MIGRATION.set(CURRENTLY_AFFECTED_VERSION);
    }

    /**
     * Writes the success after a migration execution.
     *
     * @param success The boolean, with which we memorize, whether the last migration was successful or not.
     */
    static void setMigrationSuccess(boolean success) {
        LOG.i("setMigrationSuccess() == " + success);
        // Success clears the failure flag and failure sets it.
        BooleanPreference.MIGRATION_FAILED.set(!success);
    }

    public static void startMigration(Context context) {
        // Starts the service only when needed; the service checks again before doing any work.
        if (isMigrationNeeded()) {
            MigrationService.start(context);
        }
    }
}
