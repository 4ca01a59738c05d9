/*
 * Migration step, marked deprecated, that adds a BOOLEAN isActivated column to the pre_apps table.
 * It uses the four-argument call, which passes no default value, unlike later steps that pass
 * "false".
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

@Deprecated
public class U111_AddColumnIsActiveToPreAppItem implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(storage.sqLiteDatabase, "pre_apps", "isActivated", "BOOLEAN");
    }
}
