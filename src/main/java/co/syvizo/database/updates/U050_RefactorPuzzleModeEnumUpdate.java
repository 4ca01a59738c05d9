/*
 * Collapses the puzzle mode stored in four round and settings tables to the single PRACTICE value.
 * Any mode text that begins with the string form of PUZZLE_MODE.PRACTICE is overwritten with
 * exactly that string.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U050_RefactorPuzzleModeEnumUpdate implements DatabaseUpdatable {

    private static final LLog LOG = LLog.getLogger(U050_RefactorPuzzleModeEnumUpdate.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.i("UPGRADE TO V50. REFACTOR PUZZLE_MODES");

        sqLiteDatabase.execSQL(createRefactorStatement("puzzle_math_rounds", "mode"));
        sqLiteDatabase.execSQL(createRefactorStatement("puzzle_vocabulary_rounds", "mode"));
        sqLiteDatabase.execSQL(createRefactorStatement("puzzle_math_settings", "mode"));
        sqLiteDatabase.execSQL(createRefactorStatement("puzzle_vocabulary_settings", "mode"));

    }

    /**
     * Builds the UPDATE by string concatenation. LIKE with a trailing % matches any suffix, so for
     * a mode string M, a row holding M followed by extra text becomes M, and a row already holding
     * M is rewritten unchanged.
     */
    private String createRefactorStatement(String tableName, String modeColumnName) {

        return "UPDATE " + tableName
                + " SET " + modeColumnName + " = '" + PUZZLE_MODE.PRACTICE + "'"
                + " WHERE " + modeColumnName + " LIKE '" + PUZZLE_MODE.PRACTICE + "%'";

    }

}
