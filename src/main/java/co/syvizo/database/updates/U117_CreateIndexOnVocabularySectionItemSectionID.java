/*
 * Upgrade step implementing DatabaseUpdatable whose onUpdate runs no statements and touches
 * neither the SQLite handle nor the connection source, so applying it leaves every table and row
 * as it was.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U117_CreateIndexOnVocabularySectionItemSectionID implements DatabaseUpdatable
{

    private static final LLog LOG = LLog.getLogger(U117_CreateIndexOnVocabularySectionItemSectionID.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // No changes in this update step.
    }

}
