/*
 * Callback a migration uses to report a finished step or a failure with its cause.
 */
package co.syvizo.m.migration;

public interface OnMigrationFinishListener
{
    void onSuccess(MigrationStep migrateToVersion);
    void onFail(MigrationStep step, Exception e);
}
