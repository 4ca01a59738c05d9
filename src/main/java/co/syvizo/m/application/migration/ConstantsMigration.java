package co.syvizo.m.application.migration;

/**
 * FORCE_MIGRATION is a compile-time constant; FORCE_MIGRATION_VERSION is a mutable static.
 */
public class ConstantsMigration {

    /**
     * Switch to force a migration. Use only for testing.
     */
    public static final boolean FORCE_MIGRATION = false;

    /**
     * Version to use together with the {@link #FORCE_MIGRATION} flag.
     */
    public static int FORCE_MIGRATION_VERSION = 0;
}
