/*
 * Database update step whose onUpdate ignores both the SQLite handle and the ORMLite connection
 * source, so running it applies no schema change.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U129_CreateCommandCacheEntryTable implements DatabaseUpdatable {

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
    }
}
