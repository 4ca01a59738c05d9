/*
 * Migration step, marked deprecated, that adds a BOOLEAN isWhitelisted column with default false
 * to the pre_apps table when that column is absent.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

@Deprecated
public class U123_AddColumnIsWhitelistedToPreAppItem implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(storage.sqLiteDatabase, "pre_apps", "isWhitelisted", "BOOLEAN", "false");
    }
}
