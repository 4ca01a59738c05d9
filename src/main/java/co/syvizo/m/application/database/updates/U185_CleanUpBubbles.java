/*
 * Resets the stored bubbles step preference and marks it finished for users who already have data.
 * onUpdate deletes any PREF_CURRENT_BUBBLES_STEP row, then counts packs. Only if there are no
 * packs does it count vocabulary and math puzzle rounds. Any nonzero count inserts the row with
 * the finished step id; with no packs and no rounds, the preference stays absent.
 */
package co.syvizo.m.application.database.updates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U185_CleanUpBubbles implements UpdateExecutor {

    /**
     * Step id stored as the preference value when bubbles count as finished.
     */
    private static final int BUBBLES_FINISHED_STEP_ID = 6;

    /**
     * Each count helper returns 0 when the cursor has no first row, and it closes the cursor
     * before returning.
     */
    private int getMathRoundCount(SQLiteDatabase db) {
        String query = "SELECT count() FROM puzzle_math_rounds";
        Cursor cursor = db.rawQuery(query, null);
        int mathRounds = 0;
        if (cursor.moveToFirst()) {
            mathRounds = cursor.getInt(0);
        }
        cursor.close();
        return mathRounds;
    }

    private int getVocabRoundCount(SQLiteDatabase db) {
        String query = "SELECT count() FROM puzzle_vocabulary_rounds";
        Cursor cursor = db.rawQuery(query, null);
        int vocabRounds = 0;
        if (cursor.moveToFirst()) {
            vocabRounds = cursor.getInt(0);
        }
        cursor.close();
        return vocabRounds;
    }

    private int getPacksCount(SQLiteDatabase db) {
        String query = "SELECT count() FROM packs";
        Cursor cursor = db.rawQuery(query, null);
        int packs = 0;
        if (cursor.moveToFirst()) {
            packs = cursor.getInt(0);
        }
        cursor.close();
        return packs;
    }

    /**
     * The timestamps and offset come from a fresh AppPreference instance, so the row gets the
     * values that entity holds when it is constructed. The step id is written as a quoted string.
     */
    private void setBubblesFinished(SQLiteDatabase db) {
        AppPreference appPreference = new AppPreference();
        String sql =
                "INSERT INTO app_preferences" +
                        "(key, value, updatedAt_device, createdAt_device, localTimeOffset" +
                        ")VALUES" +
                        "('PREF_CURRENT_BUBBLES_STEP', '" + BUBBLES_FINISHED_STEP_ID + "'," +
                        appPreference.getUpdatedAtDevice() + "," +
                        appPreference.getCreatedAtDevice() + "," +
                        appPreference.getLocalTimeOffset() +
                        ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {

        SQLiteDatabase db = ormLiteStorage.sqLiteDatabase;

        // Deleting first leaves at most one such row, because both branches below insert without
        // checking for an existing one.
        db.execSQL("DELETE FROM app_preferences WHERE key = 'PREF_CURRENT_BUBBLES_STEP'");

        // Packs are checked first. The early return skips both round counts and stops a second
        // insert.
        int packsCount = getPacksCount(db);
        if (packsCount > 0) {
            setBubblesFinished(db);
            return;
        }

        int vocabRounds = getVocabRoundCount(db);
        int mathRounds = getMathRoundCount(db);
        if (mathRounds + vocabRounds > 0) {
            setBubblesFinished(db);
        }
    }
}
