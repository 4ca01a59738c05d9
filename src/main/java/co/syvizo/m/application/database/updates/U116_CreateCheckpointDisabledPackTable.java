/*
 * Migration step that creates the table mapped by CheckPointDisabledPack, using the ORMLite
 * connection source from the OrmLiteStorage argument.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.checkpoints.model.CheckPointDisabledPack;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U116_CreateCheckpointDisabledPackTable implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        ConnectionSource connectionSource = storage.connectionSource;
        // The columns come from CheckPointDisabledPack's ORMLite mapping, and the if-not-exists
        // form avoids recreating a table that already exists.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, CheckPointDisabledPack.class);
    }
}
