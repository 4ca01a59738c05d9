/*
 * Adds single-column indexes on solutionItemId, startProficiency and endProficiency to
 * puzzle_vocabulary_rounds as one step of the update chain. U138 also runs this step again through
 * its list.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DatabaseUpdatable;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency implements DatabaseUpdatable
{

    private static final LLog LOG = LLogImpl.getLogger(U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {

        // Each statement uses IF NOT EXISTS, so a second run leaves existing indexes alone. If one
        // statement throws, the statements after it are not attempted.
        try
        {
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS puzzle_vocabulary_rounds_solutionItemId_idx ON puzzle_vocabulary_rounds(solutionItemId)");
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS puzzle_vocabulary_rounds_startProficiency_idx ON puzzle_vocabulary_rounds(startProficiency)");
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS puzzle_vocabulary_rounds_endProficiency_idx ON puzzle_vocabulary_rounds(endProficiency)");

            LOG.d("U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency success!");
        }
        catch (Exception e)
        {
            // The exception is logged and reported but not rethrown, so onUpdate returns normally
            // and the chain goes on without the index.
            LOG.e("DB Update failed, but missing index is no reason to let the whole DB update fail");
            ExceptionHandler.logAndSendException(e);
        }

    }
}
