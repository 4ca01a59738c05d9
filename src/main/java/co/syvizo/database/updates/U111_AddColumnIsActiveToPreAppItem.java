/*
 * Schema upgrade step that adds an isActivated BOOLEAN column to pre_apps and then marks all
 * existing PreAppItem entries as activated through PreAppItemDao.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.dao.PreAppItemDao;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U111_AddColumnIsActiveToPreAppItem implements DatabaseUpdatable
{
    private static final LLog LOG = LLog.getLogger(U111_AddColumnIsActiveToPreAppItem.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.d("UPGRADE DATABASE TO V111. Add the column isActivated to PreAppItem table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "pre_apps", "isActivated", "BOOLEAN");

        // This runs after the column add. Swapping the two would have the DAO touch a column that
        // may not exist yet.
        PreAppItemDao.activateAllEntries();
    }
}
