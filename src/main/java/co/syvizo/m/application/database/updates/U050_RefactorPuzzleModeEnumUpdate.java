/*
 * Normalizes the mode column in two round tables and two settings tables, rewriting every value
 * that starts with the text of PuzzleMode.PRACTICE to exactly that text.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U050_RefactorPuzzleModeEnumUpdate implements UpdateExecutor {

    private String createRefactorStatement(String tableName, String columnName) {
        // SQLite LIKE compares ASCII letters without regard to case, so with a mode text P the
        // values P2 and p_old both become P.
        return "UPDATE " + tableName + " SET " + columnName + " = '" + PuzzleMode.PRACTICE + "' WHERE " + columnName + " LIKE '" + PuzzleMode.PRACTICE + "%'";
    }

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase db = target.sqLiteDatabase;
        db.execSQL(createRefactorStatement("puzzle_math_rounds", "mode"));
        db.execSQL(createRefactorStatement("puzzle_vocabulary_rounds", "mode"));
        db.execSQL(createRefactorStatement("puzzle_math_settings", "mode"));
        db.execSQL(createRefactorStatement("puzzle_vocabulary_settings", "mode"));
    }
}
