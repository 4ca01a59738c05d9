/*
 * Adds manner columns to packs and puzzle_vocabulary_rounds, then sets each pack's manner from
 * whether its legacyMapping is present.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U103_AddMannerToPackAndRound implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase db = target.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(db, "packs", "manner", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(db, "packs", "userSetManner", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "manner", "VARCHAR");

        // The IS NULL and IS NOT NULL conditions split all packs between the two statements, so
        // each pack gets the integer of either VOCABULARY or MATH; userSetManner and the rounds
        // column receive no values here.
        QueryExecutor.executeWritingStatement("UPDATE packs SET manner = " + Manner.VOCABULARY.getInt() + " WHERE legacyMapping IS NULL ", db);
        QueryExecutor.executeWritingStatement("UPDATE packs SET manner = " + Manner.MATH.getInt() + " WHERE legacyMapping IS NOT NULL ", db);
    }
}
