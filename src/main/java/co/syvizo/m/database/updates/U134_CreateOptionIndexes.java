/*
 * Adds indexes on vocabulary_options.forItemId and vocabulary_sectionitems.itemID.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.database.DatabaseUpdatable;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

@Deprecated
public class U134_CreateOptionIndexes implements DatabaseUpdatable
{
    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Unlike U128, this update has no catch. execSQL signals failure with Android's unchecked
        // SQLException, which leaves the method and skips the second index.
        sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `vocabulary_options_forItemId_idx` ON `vocabulary_options` ( `forItemId` )");
        sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `vocabulary_sectionitems_itemID_idx` ON `vocabulary_sectionitems` ( `itemID` )");
    }
}
