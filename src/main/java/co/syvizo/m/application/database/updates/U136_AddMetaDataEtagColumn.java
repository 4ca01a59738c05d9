/*
 * Adds the VARCHAR column eTagMetaDataLocal to the packs table, the same table that received the
 * kind columns in U132. It makes one addColumnIfNotExists call on the storage's raw SQLite handle.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U136_AddMetaDataEtagColumn implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase database = storage.sqLiteDatabase;
        TableUtilsWrapper.addColumnIfNotExists(database, "packs", "eTagMetaDataLocal", "VARCHAR");
    }
}
