/*
 * Adds manner and userSetManner columns to packs and a manner column to puzzle_vocabulary_rounds.
 * It then labels each existing pack as vocabulary or math from its legacyMapping column.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.QueryExecutor;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.Manner;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U103_AddMannerToPackAndRound implements DatabaseUpdatable
{
    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "packs", "manner", "INTEGER");

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "packs", "userSetManner", "INTEGER");

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "puzzle_vocabulary_rounds", "manner", "VARCHAR");

        // The two UPDATEs split packs on legacyMapping IS NULL versus IS NOT NULL, so each
        // existing pack gets exactly one manner. A NULL legacyMapping gives the int of
        // Manner.VOCABULARY, and any other value gives the int of Manner.MATH. userSetManner and
        // the manner column of the rounds are only added, not filled here.
        String updateVocabPackStatement = "UPDATE packs SET manner = "+ Manner.VOCABULARY.getInt() + " WHERE legacyMapping IS NULL ";
        QueryExecutor.executeWritingStatement(updateVocabPackStatement, sqLiteDatabase);

        String updateMathPackStatement = "UPDATE packs SET manner = "+ Manner.MATH.getInt() + " WHERE legacyMapping IS NOT NULL ";
        QueryExecutor.executeWritingStatement(updateMathPackStatement, sqLiteDatabase);
    }
}
