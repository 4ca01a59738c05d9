/*
 * Migration step that adds a BOOLEAN isDeleted column with default false to packs, then writes '0'
 * into that column on every row.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U120_AddColumnIsDeletedToPack implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(
                storage.sqLiteDatabase, "packs", "isDeleted", "BOOLEAN", "false");
        // There is no WHERE clause, so every row ends with isDeleted set to 0. The text '0' is
        // stored as integer 0 under the numeric affinity SQLite gives a BOOLEAN column.
        storage.sqLiteDatabase.execSQL("UPDATE packs SET isDeleted = '0'");
    }
}
