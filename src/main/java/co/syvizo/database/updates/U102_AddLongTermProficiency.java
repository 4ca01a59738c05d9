/*
 * Adds a longTermProficiency column to vocabulary_knowledge and seeds it from each row's
 * proficiency value.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U102_AddLongTermProficiency implements DatabaseUpdatable {

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "vocabulary_knowledge", "longTermProficiency", "DOUBLEPRECISION");

        // Must run after the column is added. Each row copies its own value, so a row with
        // proficiency 0.4 starts with longTermProficiency 0.4, and a NULL proficiency stays NULL.
        String setInitialValuesStatement = "UPDATE vocabulary_knowledge SET longTermProficiency = proficiency";
        sqLiteDatabase.execSQL(setInitialValuesStatement);
    }
}
