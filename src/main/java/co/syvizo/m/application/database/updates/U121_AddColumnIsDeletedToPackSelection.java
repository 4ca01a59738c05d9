/*
 * Migration step that adds a BOOLEAN isDeleted column with default false to pack_selection. Unlike
 * the packs step, existing rows are not rewritten afterwards.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U121_AddColumnIsDeletedToPackSelection implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(storage.sqLiteDatabase, "pack_selection",
                "isDeleted", "BOOLEAN", "false");
    }
}
