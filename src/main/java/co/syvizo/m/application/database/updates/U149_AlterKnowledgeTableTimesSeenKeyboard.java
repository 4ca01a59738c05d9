/*
 * Adds the integer column timesSeenTypeIn to vocabulary_knowledge, passing "0" as the extra fifth
 * argument. This is the same five-argument form that U144 uses for timesPushed on that table.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U149_AlterKnowledgeTableTimesSeenKeyboard implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "vocabulary_knowledge", "timesSeenTypeIn", "INTEGER", "0");
    }
}
