/*
 * Adds an isActivated flag to pack_selection and fills it so that each pack gets a selection row
 * for every PuzzleMode. All existing rows are first marked active. Then each pack from packs is
 * paired with every PuzzleMode value, and a pair with no matching row gets a new inactive row. The
 * existence checks and inserts run one at a time on the raw SQLiteDatabase while the packs cursor
 * is open.
 */
package co.syvizo.m.application.database.updates;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U109_AddColumnIsActiveToPackSelection implements UpdateExecutor {

    /**
     * Set the database entries for the new version to true.
     */
    private static void activateAllEntries(SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isActivated", true);

        // A null where clause updates every row, so this must run before the inactive rows are
        // inserted, or those rows would be switched on too.
        database.update("pack_selection", contentValues, null, null);
    }

    /**
     * Create an inactive database-row for the target puzzle mode and pack combination
     */
    private static void createInactivePackSelectionRaw(SQLiteDatabase database, int packId, int packType, int puzzleMode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pack", packId);
        contentValues.put("packType", packType);
        contentValues.put("activeOn", puzzleMode);
        contentValues.put("isActivated", false);

        // insert returns -1 on failure instead of throwing, so a failure becomes an
        // IllegalArgumentException that stops the update and carries the attempted values.
        long successResult = database.insert("pack_selection", null, contentValues);

        if(successResult == -1) {
            throw new IllegalArgumentException("Inserting PackSelection database entry failed. - "  + contentValues.toString());
        }
    }

    /**
     * Check if the puzzle-mode-pack-pair does already exist.
     */
    private static boolean existsOnDevice(SQLiteDatabase database, int packId, PuzzleMode puzzleMode) {
        String whereClause = "pack = ? AND activeOn = ?";
        String[] whereArguments = new String[]{
                String.valueOf(packId),
                String.valueOf(puzzleMode.getEnumId())
        };
        // Counts the rows with this pack id and the mode's enum id; the pair counts as present
        // only when exactly one row matches.
        long result = DatabaseUtils.queryNumEntries(database, "pack_selection", whereClause, whereArguments);

        return result == 1;
    }

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase sqLiteDatabase = target.sqLiteDatabase;

        // Add the column to database
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "pack_selection", "isActivated", "BOOLEAN");

        // previously existing entries stay active
        activateAllEntries(sqLiteDatabase);

        // Column 0 is the pack _id and column 1 is its packType, which the loop reads by position.
        String rawQuery = "SELECT  _id, packType FROM packs";

        Cursor cursor = sqLiteDatabase.rawQuery(rawQuery, null);

        if(cursor.moveToFirst()) {
            do {

                // Example: if PuzzleMode had 3 values and a pack already had a row for one of
                // them, two inactive rows would be inserted for that pack.
                for (PuzzleMode puzzleMode : PuzzleMode.values()) {
                    if (!existsOnDevice(sqLiteDatabase, cursor.getInt(0), puzzleMode)) {
                        createInactivePackSelectionRaw(sqLiteDatabase, cursor.getInt(0), cursor.getInt(1), puzzleMode.getEnumId());
                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();


    }
}
