/*
 * Adds a VARCHAR column eTagMetaDataLocal to the packs table. No default is given, so existing
 * pack rows hold NULL there.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U136_AddMetaDataEtagColumn implements DatabaseUpdatable
{
    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "packs", "eTagMetaDataLocal", "VARCHAR");
    }
}
