/*
 * Creates two single-column indexes with raw SQL on the SQLite handle: one on
 * vocabulary_options.forItemId and one on vocabulary_sectionitems.itemID.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

@Deprecated
public class U134_CreateOptionIndexes implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase database = storage.sqLiteDatabase;
        // IF NOT EXISTS lets this statement run again without error, which matters because U138
        // replays this update.
        database.execSQL("CREATE INDEX IF NOT EXISTS `vocabulary_options_forItemId_idx` ON `vocabulary_options` ( `forItemId` )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `vocabulary_sectionitems_itemID_idx` ON `vocabulary_sectionitems` ( `itemID` )");
    }
}
