/*
 * Drops the two tables named in the constants, calling dropTableIfExists once per name on the
 * storage's raw SQLite handle.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U141_RemoveRemadTables implements UpdateExecutor {

    /**
     * The names are kept as plain string constants because no entity class is involved here to
     * supply them; they go straight to the drop call as table identifiers.
     */
    private final static String COMMAND_CACHE_ENTRIES = "remad_command_cache_entries";
    private final static String COMMAND_EXECUTION_LOG_ENTRIES = "remad_command_execution_log_entries";

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;

        TableUtilsWrapper.dropTableIfExists(COMMAND_CACHE_ENTRIES, sqLiteDatabase);
        TableUtilsWrapper.dropTableIfExists(COMMAND_EXECUTION_LOG_ENTRIES, sqLiteDatabase);
    }
}
