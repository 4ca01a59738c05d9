/*
 * Schema upgrade step that drops two tables by name, puzzle_math_interactions and then
 * puzzle_vocabulary_interactions, through TableUtilsWrapper.dropTable, which gets both the ORMLite
 * connection source and the raw SQLite handle.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables implements DatabaseUpdatable
{

    private static final LLog LOG = LLog.getLogger(U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables.class);
    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {

        LOG.v("Dropping puzzle_math_interactions");
        String TABLE_NAME = "puzzle_math_interactions";
        TableUtilsWrapper.dropTable(connectionSource, TABLE_NAME, sqliteDatabase);

        LOG.v("Dropping puzzle_vocabulary_interactions");
        String TABLE_NAME2 = "puzzle_vocabulary_interactions";
        // The drops run one after the other, so if the first throws SQLException, the exception
        // leaves onUpdate and this second table stays in place.
        TableUtilsWrapper.dropTable(connectionSource, TABLE_NAME2, sqliteDatabase);
    }
}
