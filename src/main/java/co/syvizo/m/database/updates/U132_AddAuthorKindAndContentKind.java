/*
 * Adds an authorKind and a contentKind integer column to each of the packs, vocabulary_items and
 * vocabulary_options tables, six wrapper calls in all, each logged first.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U132_AddAuthorKindAndContentKind implements DatabaseUpdatable
{
    private static final LLog LOG = LLogImpl.getLogger(U132_AddAuthorKindAndContentKind.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        LOG.fCall("onUpdate");

        LOG.d("Add the column authorKind to packs table");
        // SQLite accepts a NOT NULL column added to a table that already has rows only when the
        // column has a non-null default. DEFAULT 0 supplies that default, so every existing row
        // reads 0 in the new column.
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "packs", "authorKind", "INTEGER NOT NULL DEFAULT 0");

        LOG.d("Add the column contentKind to packs table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "packs", "contentKind", "INTEGER NOT NULL DEFAULT 0");


        // There is no local catch here. If this call throws, the packs columns added above stay in
        // place, because nothing in this method undoes them.
        LOG.d("Add the column contentKind to vocabulary_items table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "vocabulary_items", "contentKind", "INTEGER NOT NULL DEFAULT 0");

        LOG.d("Add the column authorKind to vocabulary_items table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "vocabulary_items", "authorKind", "INTEGER NOT NULL DEFAULT 0");


        LOG.d("Add the column contentKind to vocabulary_options table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "vocabulary_options", "contentKind", "INTEGER NOT NULL DEFAULT 0");

        LOG.d("Add the column authorKind to vocabulary_options table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "vocabulary_options", "authorKind", "INTEGER NOT NULL DEFAULT 0");
    }
}
