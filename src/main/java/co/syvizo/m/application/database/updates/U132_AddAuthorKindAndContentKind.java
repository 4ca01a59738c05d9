/*
 * Adds the integer columns authorKind and contentKind to the packs, vocabulary_items and
 * vocabulary_options tables. That makes six addColumnIfNotExists calls on the storage's raw SQLite
 * handle.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U132_AddAuthorKindAndContentKind implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase database = storage.sqLiteDatabase;
        // NOT NULL is paired with DEFAULT 0 because SQLite only accepts an added NOT NULL column
        // when it carries a non-null default. Rows already in the table then read 0 for the new
        // column.
        TableUtilsWrapper.addColumnIfNotExists(database, "packs", "authorKind", "INTEGER NOT NULL DEFAULT 0");
        TableUtilsWrapper.addColumnIfNotExists(database, "packs", "contentKind", "INTEGER NOT NULL DEFAULT 0");
        TableUtilsWrapper.addColumnIfNotExists(database, "vocabulary_items", "contentKind", "INTEGER NOT NULL DEFAULT 0");
        TableUtilsWrapper.addColumnIfNotExists(database, "vocabulary_items", "authorKind", "INTEGER NOT NULL DEFAULT 0");
        TableUtilsWrapper.addColumnIfNotExists(database, "vocabulary_options", "contentKind", "INTEGER NOT NULL DEFAULT 0");
        TableUtilsWrapper.addColumnIfNotExists(database, "vocabulary_options", "authorKind", "INTEGER NOT NULL DEFAULT 0");
    }
}
