/*
 * Migration step that adds thirteen tracking columns to vocabulary_knowledge, each through the
 * wrapper's add-if-absent call, so a column already present is left alone. Counters, timing fields
 * and the two flag fields get default 0. solvesNeededForLearning, learnedSince and
 * totalTimeForLearning get no default.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U127_AddColumnsToVocabularyKnowledge implements UpdateExecutor {

    private static final String TABLE_NAME = "vocabulary_knowledge";

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {

        SQLiteDatabase db = storage.sqLiteDatabase;

        // LONG is not a SQLite storage class. Under SQLite's affinity rules, a declared type
        // containing none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC
        // affinity, so whole-number values are still stored as integers.
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "firstTimeSeen", "LONG", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "firstTimeSolved", "LONG", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "averageSolveTime", "LONG", "0");
        // This column and the next two use the call without a default value, unlike the columns
        // around them.
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "solvesNeededForLearning", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "learnedSince", "LONG");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "totalTimeForLearning", "LONG");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "timesSkipped", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "timesSeenLockscreen", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "timesSeenLoadingscreen", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "timesSeenPractice", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "timesSeenCheckpoint", "INTEGER", "0");
        // Both flag columns default to 0, so existing rows start with no bit set in either one.
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "checkpointsPassedFlags", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, TABLE_NAME, "checkpointsDeclinedFlags", "INTEGER", "0");
    }
}
