/*
 * Adds the integer counter timesPushed to vocabulary_knowledge through the five-argument
 * addColumnIfNotExists. It passes "0" as the extra argument, the same form U139 uses for its
 * counters.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U144_AlterKnowledgeTableTimesPushed implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "vocabulary_knowledge", "timesPushed", "INTEGER", "0");
    }
}
