/*
 * Adds the integer column knowledgeVersion to vocabulary_knowledge, with no constraint and no
 * default argument, through one addColumnIfNotExists call on the raw SQLite handle.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U135_AddKnowledgeVersionToKnowledge implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase database = storage.sqLiteDatabase;
        // Only the type string is passed here, so no default value is set for existing rows.
        TableUtilsWrapper.addColumnIfNotExists(database, "vocabulary_knowledge", "knowledgeVersion", "INTEGER");
    }
}
