/*
 * Drops two tables, remad_command_cache_entries and remad_command_execution_log_entries, by
 * passing their names to TableUtilsWrapper.dropTable along with the raw SQLite handle.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U141_RemoveRemadTables implements DatabaseUpdatable {

    private static final String COMMAND_CACHE_ENTRIES = "remad_command_cache_entries";
    private static final String COMMAND_EXECUTION_LOG_ENTRIES = "remad_command_execution_log_entries";


    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // dropTable takes the table name first and the database second. If the first drop throws,
        // the second is not attempted.
        TableUtilsWrapper.dropTable(COMMAND_CACHE_ENTRIES, sqLiteDatabase);
        TableUtilsWrapper.dropTable(COMMAND_EXECUTION_LOG_ENTRIES, sqLiteDatabase);
    }
}
