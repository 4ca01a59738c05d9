/*
 * Lists the migration steps in run order, each pairing the version it raises the stored migration
 * version to with the Migration class that performs it. The highest target is read from the last
 * constant, so constants must stay in ascending version order.
 */
package co.syvizo.m.migration;

import co.syvizo.m.migration.migrations.AuthorContentKindMigration;
import co.syvizo.m.migration.migrations.CompaMigration;
import co.syvizo.m.migration.migrations.KnowledgeColumnsMigration;
import co.syvizo.m.migration.migrations.LoadingScreenFillMigration;
import co.syvizo.m.migration.migrations.LoadingScreenTransferMigration;
import co.syvizo.m.migration.migrations.Migration;
import co.syvizo.m.migration.migrations.MigrationLanguage;

public enum MigrationStep {

    /**
     * Target versions need not be consecutive; a step runs when its target exceeds the stored
     * version, so a stored version of 10 makes COMPA (11) the next step.
     */
    LANGUAGE(2, MigrationLanguage.class),
    KNOWLEDGE(10, KnowledgeColumnsMigration.class),
    COMPA(11, CompaMigration.class),
    KIND(13, AuthorContentKindMigration.class),

    LOADING_SCREEN_FILL(15, LoadingScreenFillMigration.class),
    LOADING_SCREEN_TRANSFER(16, LoadingScreenTransferMigration.class);

    private final int migrateToVersion;
    private final Class<? extends Migration> clazz;

    public static final String TO_VERSION = " V: ";

    /**
     * Returns the last constant's target, 16 here, without scanning for the largest, so a step
     * appended with a lower number would lower the result.
     */
    public static int getMaxVersion()
    {
        MigrationStep[] all = MigrationStep.values();
        MigrationStep last = all[all.length - 1];
        return last.getMigrateToVersion();
    }

    private MigrationStep(int migrateToVersion, Class<? extends Migration> clazz)
    {
        this.migrateToVersion = migrateToVersion;
        this.clazz = clazz;
    }

    public int getMigrateToVersion()
    {
        return migrateToVersion;
    }

    public Class<? extends Migration> getFragmentClass()
    {
        return clazz;
    }

    @Override
    public String toString() {
        // Produces labels such as "KIND V: 13" for log lines.
        return this.name() + TO_VERSION + this.migrateToVersion;
    }
}
