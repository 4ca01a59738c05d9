/*
 * Sets synchronizedAt to 0 in device_os through TableUtilsWrapper.resetColumn, on the raw SQLite
 * database from the storage.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Reset the synchronized at value for device OS entities to 0
 */
public class U106_ResetSynchronizedAtValueForDeviceOs implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        TableUtilsWrapper.resetColumn(target.sqLiteDatabase, "device_os", "synchronizedAt", 0);
    }
}
