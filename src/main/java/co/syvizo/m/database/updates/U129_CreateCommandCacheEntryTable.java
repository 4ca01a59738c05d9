/*
 * Does nothing when run, yet U138 still creates it by reflection and calls it, so it needs its
 * public no-argument constructor.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.database.DatabaseUpdatable;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U129_CreateCommandCacheEntryTable implements DatabaseUpdatable
{

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Intentionally empty: this update no longer creates any table.
    }
}
