/*
 * Adds four columns to puzzle_vocabulary_rounds for start and end long-term proficiency, display
 * time, and whether that display time was reached, each through the add-if-absent helper. No
 * values are written, so existing rounds keep whatever the new columns hold by default.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U104_AddLongTermProficiencyToRoundstable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {

        SQLiteDatabase db = target.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "startLongTermProficiency", "DOUBLEPRECISION");
        TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "endLongTermProficiency", "DOUBLEPRECISION");
        TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "displayTime", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "displayTimeReached", "BOOLEAN");
    }
}
