/*
 * Adds the column iso3166_1, with the declared type STRING and no default argument, to the
 * languages table. It makes one addColumnIfNotExists call on the storage's raw SQLite handle.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U150_AddColumnIsoToLanguages implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "languages", "iso3166_1", "STRING");
    }
}
