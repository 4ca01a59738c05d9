/*
 * Drops the puzzle_math_interactions and puzzle_vocabulary_interactions tables by name through the
 * drop-if-exists helper on the raw SQLite database.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables implements UpdateExecutor {

    private static final String TABLE_NAME_PuzzleMathInteraction = "puzzle_math_interactions";
    public static final String TABLE_NAME_PuzzleVocabularyInteraction = "puzzle_vocabulary_interactions";

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase db = target.sqLiteDatabase;

        // The two drops do not depend on each other, so their order does not matter; neither table
        // is created again here.
        TableUtilsWrapper.dropTableIfExists(TABLE_NAME_PuzzleMathInteraction, db);
        TableUtilsWrapper.dropTableIfExists(TABLE_NAME_PuzzleVocabularyInteraction, db);
    }
}
