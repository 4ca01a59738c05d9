/*
 * Schema upgrade step that creates the table mapped by CheckPointDisabledPack if it is not already
 * present.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.CheckPointDisabledPack;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U116_CreateCheckpointDisabledPackTable implements DatabaseUpdatable
{

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Nothing is logged here, so the only sign of failure is a SQLException leaving onUpdate.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, CheckPointDisabledPack.class);
    }

}
