/*
 * Creates the table for the PacksSearchHistoryItem model through the OrmLite connection source,
 * using the create-if-absent helper.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;

import java.sql.SQLException;

public class U105_CreatePacksSearchHistoryItemTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        // create a new table for search string history
        TableUtilsWrapper.createTableIfNotExists(target.connectionSource, PacksSearchHistoryItem.class);
    }
}
