/*
 * Contract for a migration step: whether it must run, and running it with a finish listener.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;

import co.syvizo.m.migration.OnMigrationFinishListener;

public interface Migration {

    boolean requiresExecute();
    void executeMigration(Context context, OnMigrationFinishListener onFinish);
}
