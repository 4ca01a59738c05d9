/*
 * A single migration step that reports its outcome to the listener instead of returning it.
 */
package co.syvizo.modules.migration.migrations;

import android.content.Context;

import co.syvizo.modules.migration.OnMigrationFinishListener;

public interface Migration {
    void executeMigration(Context context, OnMigrationFinishListener listener);
}
