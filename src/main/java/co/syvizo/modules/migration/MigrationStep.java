/*
 * Defines the ordered migration steps, each pairing the version it brings the app to with the
 * Migration class that performs it. Callers compare the version stored in SharedPreferences
 * against getMaxVersion() to decide whether migration is still needed, and instantiate a step's
 * class to run it.
 */
package co.syvizo.modules.migration;

import android.content.Context;

import co.syvizo.modules.migration.migrations.Migration;
import co.syvizo.modules.migration.migrations.MigrationAccounts;
import co.syvizo.modules.migration.migrations.MigrationBilling;
import co.syvizo.modules.migration.migrations.MigrationCompatibility;
import co.syvizo.modules.migration.migrations.MigrationDevice;
import co.syvizo.modules.migration.migrations.MigrationLanguage;
import co.syvizo.modules.preferences.APP_PREFERENCE;

/**
 * Enum for different Migration steps
 */
public enum MigrationStep {

    /**
     * Steps must stay declared in ascending version order, because getMaxVersion() reads only the
     * last constant and the runner walks values() in declaration order.
     */
    LANGUAGE(2, MigrationLanguage.class),
    DEVICE(3, MigrationDevice.class),
    ACCOUNTS(4, MigrationAccounts.class),
    BILLING(6, MigrationBilling.class),
    COMPABILITY(7, MigrationCompatibility.class);

    public static final String STEP = "Step: ";
    public static final String TO_VERSION = " Ver: ";

    private final int migrateToVersion;
    private final Class<? extends Migration> clazz;

    MigrationStep(int migrateToVersion, Class<? extends Migration> clazz) {
        this.migrateToVersion = migrateToVersion;
        this.clazz = clazz;
    }

    public static boolean isMigrationNeeded(Context context) {
        // A missing key reads as 0, so a fresh install is below every step; for example, a stored
        // 4 against a maximum of 7 means migration is still needed.
        int currentStartVersion = context.getSharedPreferences("SEMPER", Context.MODE_PRIVATE).getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0);
        return (getMaxVersion() > currentStartVersion);
    }

    public Class<? extends Migration> getFragmentClass() {
        return clazz;
    }

    public int getMigrateToVersion() {
        return this.migrateToVersion;
    }

    @Override
    public String toString() {
        // Produces log text such as "Step: DEVICE Ver: 3".
        return STEP + name() + TO_VERSION + migrateToVersion;
    }

    /**
     * Version number of the last migration step.
     *
     * @return The Migration Version reached after all steps.
     */
    public static int getMaxVersion() {
        MigrationStep max = MigrationStep.values()[MigrationStep.values().length - 1];
        return max.getMigrateToVersion();
    }

}
