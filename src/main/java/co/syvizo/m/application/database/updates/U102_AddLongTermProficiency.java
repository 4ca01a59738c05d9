/*
 * Adds a longTermProficiency column to vocabulary_knowledge and seeds it from each row's
 * proficiency.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U102_AddLongTermProficiency implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {

        SQLiteDatabase db = target.sqLiteDatabase;

        // The column is added first because the UPDATE after it names the column; that UPDATE has
        // no where clause, so every existing row gets its own proficiency value.
        TableUtilsWrapper.addColumnIfNotExists(db, "vocabulary_knowledge", "longTermProficiency", "DOUBLEPRECISION");

        // initialize long term proficiency with proficiency value
        db.execSQL("UPDATE vocabulary_knowledge SET longTermProficiency = proficiency");

    }
}
