/*
 * Removes the location_profiles and location_profile_pack_selection tables by name through the raw
 * SQLite handle. Each table goes through its own if-exists drop call, separate from the other.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Drop the location profile tables
 */
public class U165_DropLocationTables implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        TableUtilsWrapper.dropTableIfExists("location_profiles", db);
        TableUtilsWrapper.dropTableIfExists("location_profile_pack_selection", db);
    }
}
