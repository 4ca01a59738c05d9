/*
 * Delegates the whole update to VocabularyKnowledgeDao.setNonZeroDisplayTimesToNow. Neither
 * parameter is used, so the DAO must reach the database by its own means.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.dao.VocabularyKnowledgeDao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U051_SetNonZeroDisplayTimesToNow implements DatabaseUpdatable
{
    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        VocabularyKnowledgeDao.setNonZeroDisplayTimesToNow();
    }
}
