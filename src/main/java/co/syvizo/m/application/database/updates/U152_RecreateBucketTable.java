/*
 * Recreates the two bucket tables from scratch. Both are dropped by name through the raw SQLite
 * handle. They are then rebuilt through the ORMLite connection source from the BucketCore and
 * BucketSubset mappings, so any rows they held are lost.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.buckets.BucketCore;
import co.syvizo.m.application.buckets.BucketSubset;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U152_RecreateBucketTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        ConnectionSource connectionSource = update.connectionSource;

        // Dropping first is what forces the rebuild, since the create calls below only add a table
        // that is missing.
        TableUtilsWrapper.dropTableIfExists("buckets_core", db);
        TableUtilsWrapper.dropTableIfExists("buckets_subset", db);

        TableUtilsWrapper.createTableIfNotExists(connectionSource, BucketCore.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, BucketSubset.class);
    }
}
