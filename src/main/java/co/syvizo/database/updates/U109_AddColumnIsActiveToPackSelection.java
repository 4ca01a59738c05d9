/*
 * Schema upgrade step that adds an isActivated column to pack_selection, marks every existing row
 * active, and then fills gaps so that each pack has a selection entry for each ActiveOn value. Any
 * missing pack/ActiveOn pair gets a new entry created as not activated.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PackSelectionDao;
import co.syvizo.database.model.Pack;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U109_AddColumnIsActiveToPackSelection implements DatabaseUpdatable
{
    private static final LLog LOG = LLog.getLogger(U109_AddColumnIsActiveToPackSelection.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.d("UPGRADE DATABASE TO V109. Add the column isActivated to PackSelection table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "pack_selection", "isActivated", "BOOLEAN");

        // Activation runs before the loop, so only rows that existed before this step become
        // active. Entries created in the loop below keep false.
        PackSelectionDao.activateAllEntries();

        for(Pack p : PackDao.queryForAll()) {
            for(ActiveOn activeOn : ActiveOn.values()) {
                // With P packs and A ActiveOn values, this check runs P×A times. For example, 3
                // packs and 2 values give 6 checks, and only the pairs without an entry are
                // created.
                if(!PackSelectionDao.exists(p, activeOn)) {
                    LOG.d("Create new PackSelection entry for Pack: " + p.getTitle() + " activeOn: " + activeOn.name() + ", isActivated: false");
                    PackSelectionDao.create(p, activeOn, false);
                }
            }
        }
    }
}
