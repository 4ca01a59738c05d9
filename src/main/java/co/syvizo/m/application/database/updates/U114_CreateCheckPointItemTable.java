/*
 * Migration step that creates the table mapped by CheckPointItem, using the connection source
 * carried by the OrmLiteStorage argument.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.checkpoints.model.CheckPointItem;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U114_CreateCheckPointItemTable implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        ConnectionSource connectionSource = storage.connectionSource;
        // The columns follow CheckPointItem's ORMLite mapping, and the if-not-exists call skips
        // creation when the table is already there.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, CheckPointItem.class);
    }
}
