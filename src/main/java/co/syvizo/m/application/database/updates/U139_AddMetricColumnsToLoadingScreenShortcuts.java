/*
 * Adds five integer metric columns to the pre_app_shortcuts table, then checks that all of them
 * exist. onUpdate calls addColumns first, then wasColumnUpdateSuccessful, which reads the schema
 * back column by column. A missing column is only reported through ExceptionHandler as a
 * DatabaseUpdateFailedException, and the update still returns normally.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.exceptions.DatabaseUpdateFailedException;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

@Deprecated
public class U139_AddMetricColumnsToLoadingScreenShortcuts implements UpdateExecutor {

    /**
     * Each call passes "0" as a fifth argument after the INTEGER type, the same form that U144 and
     * U149 use for their counters.
     */
    private void addColumns(SQLiteDatabase sqLiteDatabase) {
        String tableName = "pre_app_shortcuts";

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, tableName, "creationCount", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, tableName, "removalCount", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, tableName, "successfulCreation", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, tableName, "defectiveRemoval", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, tableName, "shortcutUsed", "INTEGER", "0");
    }

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;
        addColumns(sqLiteDatabase);

        // A failed check is reported, not thrown, so the caller sees success and later updates
        // still run.
        if (!wasColumnUpdateSuccessful(sqLiteDatabase)) {
            ExceptionHandler.logAndSendException(
                    new DatabaseUpdateFailedException("Could not add metric-columns; update 138 failed!")
            );
        }
    }

    /**
     * Being public, this check can also be called without running the update. The first assignment
     * replaces the initial true, and each && skips further hasColumn calls once a column is
     * missing. For example, if removalCount is absent, the last three checks never run and the
     * method returns false.
     */
    public boolean wasColumnUpdateSuccessful(SQLiteDatabase sqLiteDatabase) {

        String tableName = "pre_app_shortcuts";

        boolean hasAllExpectedColumns = true;

        hasAllExpectedColumns = TableUtilsWrapper.hasColumn(sqLiteDatabase, tableName, "creationCount");
        hasAllExpectedColumns = hasAllExpectedColumns && TableUtilsWrapper.hasColumn(sqLiteDatabase, tableName, "removalCount");
        hasAllExpectedColumns = hasAllExpectedColumns && TableUtilsWrapper.hasColumn(sqLiteDatabase, tableName, "successfulCreation");
        hasAllExpectedColumns = hasAllExpectedColumns && TableUtilsWrapper.hasColumn(sqLiteDatabase, tableName, "defectiveRemoval");
        hasAllExpectedColumns = hasAllExpectedColumns && TableUtilsWrapper.hasColumn(sqLiteDatabase, tableName, "shortcutUsed");

        return hasAllExpectedColumns;

    }

}
