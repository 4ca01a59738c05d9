/*
 * Creates the table for the PacksSearchHistoryItem model through the ConnectionSource.
 * TableUtilsWrapper.createTableIfNotExists works from the class mapping, and nothing is inserted
 * here.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.PacksSearchHistoryItem;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U105_CreatePacksSearchHistoryItemTable implements DatabaseUpdatable {

    private static final LLog LOG = LLog.getLogger(U105_CreatePacksSearchHistoryItemTable.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PacksSearchHistoryItem.class);
    }
}
