/*
 * Removes the log_devices, log_settings and log_sessions tables by name through the raw SQLite
 * handle. Each goes through its own if-exists drop, with no entity class involved.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Drops the log tables
 */
public class U153_DropLogTables implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        TableUtilsWrapper.dropTableIfExists("log_devices", db);
        TableUtilsWrapper.dropTableIfExists("log_settings", db);
        TableUtilsWrapper.dropTableIfExists("log_sessions", db);
    }
}
