/*
 * Adds five integer metric columns to pre_app_shortcuts, then checks that all five exist. If any
 * is missing, it reports a DatabaseUpdateFailedException through ExceptionHandler instead of
 * throwing it, so the update chain continues either way.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;
import co.syvizo.m.database.exceptions.DatabaseUpdateFailedException;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

@Deprecated
public class U139_AddMetricColumnsToLoadingScreenShortcuts implements DatabaseUpdatable
{

    private static final LLog LOG = LLogImpl.getLogger(U139_AddMetricColumnsToLoadingScreenShortcuts.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        LOG.d("UPGRADE DATABASE TO V139. Add metric columns to shortcut table.");

        addColumns(sqLiteDatabase);
        // The check reads the table's columns afresh after addColumns has run, so a missing column
        // is noticed even when adding it did not throw.
        if (wasColumnUpdateSuccessful(sqLiteDatabase) == false)
        {
            ExceptionHandler.logAndSendException(new DatabaseUpdateFailedException("Could not add metric-columns; update 138 failed!"));
        }

    }

    /**
     * Each call passes the table, the column name, the type INTEGER and a fourth argument "0" to
     * the wrapper. The calls run in the same order the check below tests the columns.
     */
    private void addColumns(SQLiteDatabase sqLiteDatabase)
    {
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "pre_app_shortcuts", "creationCount"    , "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "pre_app_shortcuts", "removalCount"     , "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "pre_app_shortcuts", "successfulCreation", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "pre_app_shortcuts", "defectiveRemoval"  , "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "pre_app_shortcuts", "shortcutUsed"      , "INTEGER", "0");

    }

    /**
     * Returns true only when all five columns are present. The && chain short-circuits: if
     * removalCount is missing, successful turns false at that step and the three later hasColumn
     * calls are not made. The method is public, so code other than onUpdate can run the same
     * check.
     */
    public boolean wasColumnUpdateSuccessful(SQLiteDatabase sqLiteDatabase)
    {
        boolean successful;

        successful = TableUtilsWrapper.hasColumn(sqLiteDatabase, "pre_app_shortcuts", "creationCount");
        successful = successful && TableUtilsWrapper.hasColumn(sqLiteDatabase, "pre_app_shortcuts", "removalCount");
        successful = successful && TableUtilsWrapper.hasColumn(sqLiteDatabase, "pre_app_shortcuts", "successfulCreation");
        successful = successful && TableUtilsWrapper.hasColumn(sqLiteDatabase, "pre_app_shortcuts", "defectiveRemoval");
        successful = successful && TableUtilsWrapper.hasColumn(sqLiteDatabase, "pre_app_shortcuts", "shortcutUsed");

        return successful;
    }
}
