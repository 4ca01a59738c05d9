/*
 * Adds an isOverwrittenByUser BOOLEAN column to puzzle_checkpoints_rounds when it is absent.
 * "false" is passed as the default, so every checkpoint round that existed before reads as not
 * overwritten.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U163_AddCheckpointOverwrittenByUserColumn implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_checkpoints_rounds",  "isOverwrittenByUser", "BOOLEAN", "false");

    }
}
