/*
 * Creates the tables for the PuzzleMathInteraction and PuzzleVocabularyInteraction mapped classes
 * through the ORMLite connection source, not the raw SQLite handle.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.interactions.PuzzleMathInteraction;
import co.syvizo.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U133_AddInteractionsTables implements DatabaseUpdatable
{
    private static final LLog LOG = LLogImpl.getLogger(U133_AddInteractionsTables.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PuzzleMathInteraction.class);
        // A SQLException from the first call propagates out of onUpdate, and the second table is
        // then not created.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PuzzleVocabularyInteraction.class);
    }
}
