/*
 * Adds a knowledgeVersion column of type INTEGER to the vocabulary_knowledge table.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U135_AddKnowledgeVersionToKnowledge implements DatabaseUpdatable
{

    private static final LLog LOG = LLogImpl.getLogger(U135_AddKnowledgeVersionToKnowledge.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        LOG.d("Add the column knowledgeVersion to vocabulary_knowledge table");
        // The column gets no default and no NOT NULL, so rows already stored hold NULL in it until
        // something writes a value.
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "vocabulary_knowledge", "knowledgeVersion", "INTEGER");
    }
}
