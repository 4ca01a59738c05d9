/*
 * Schema upgrade step that creates the table mapped by CheckPointDisabledItem if it is not already
 * present.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.CheckPointDisabledItem;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U115_CreateCheckpointDisabledItemTable implements DatabaseUpdatable
{

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Nothing is logged here, so the only sign of failure is a SQLException leaving onUpdate.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, CheckPointDisabledItem.class);
    }

}
