/*
 * Migration step that runs three single-column CREATE INDEX statements on
 * puzzle_vocabulary_rounds, directly on the storage's SQLiteDatabase.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Creates indexes on solutionItemId, startProficiency and endProficiency
 * of puzzle_vocabulary_rounds to avoid full table scans.
 */
public class U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase db = storage.sqLiteDatabase;

        // IF NOT EXISTS makes each statement a no-op when an index of that name already exists, so
        // running the step again causes no error. The check is made by index name, not by indexed
        // column.
        db.execSQL(
                "CREATE INDEX IF NOT EXISTS puzzle_vocabulary_rounds_solutionItemId_idx "
                        + "ON puzzle_vocabulary_rounds(solutionItemId)");

        // Each proficiency column gets its own index, so a query filtering on only one of them can
        // still use an index.
        db.execSQL(
                "CREATE INDEX IF NOT EXISTS puzzle_vocabulary_rounds_startProficiency_idx "
                        + "ON puzzle_vocabulary_rounds(startProficiency)");

        db.execSQL(
                "CREATE INDEX IF NOT EXISTS puzzle_vocabulary_rounds_endProficiency_idx "
                        + "ON puzzle_vocabulary_rounds(endProficiency)");
    }
}
