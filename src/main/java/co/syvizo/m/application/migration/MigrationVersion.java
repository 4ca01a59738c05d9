/*
 * Holds the stored migration level: get() builds an instance from the MIGRATION_VERSION integer
 * preference, isLowerThen compares it with a step's number, and updateTo moves the in-memory
 * value, the preference and ConstantsMigration.FORCE_MIGRATION_VERSION forward together.
 */
package co.syvizo.m.application.migration;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.android.IntegerPreference;

public class MigrationVersion {

    private static final LLog LOG = LLogImpl.getLogger(MigrationVersion.class, false);

    public static final String VERSION = "version";
    private int version;

    public MigrationVersion(int version) {
        this.version = version;
    }

    public static MigrationVersion get() {
        final int migrationVersion;

        migrationVersion = IntegerPreference.MIGRATION_VERSION.get();

        return new MigrationVersion(migrationVersion);
    }

    /**
     * Marks storage as fully migrated by writing MigrationPool's last version number to the
     * preference and, through MigrationManager, to the database.
     */
    public static void initWithLatestVersion() {
        final int lastVersionNumber;

        lastVersionNumber = MigrationPool.getLastVersionNumber();

        IntegerPreference.MIGRATION_VERSION.set(lastVersionNumber);
        MigrationManager.rememberInDatabase(lastVersionNumber);
    }

    public int getVersion() {
        return version;
    }

    /**
     * The comparison is strict: with a stored version of 3, isLowerThen(3) is false and
     * isLowerThen(4) is true.
     */
    public boolean isLowerThen(int newVersion) {
        return getVersion() < newVersion;
    }

    public void updateTo(int versionNumber) {
        version = versionNumber;
        IntegerPreference.MIGRATION_VERSION.set(versionNumber);

        // force update
        ConstantsMigration.FORCE_MIGRATION_VERSION = versionNumber;
    }
}
