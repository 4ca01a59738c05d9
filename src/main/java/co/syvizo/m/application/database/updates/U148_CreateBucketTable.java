/*
 * Creates the tables for BucketCore and then BucketSubset through the ORMLite connection source,
 * with one createTableIfNotExists call each. Their columns are taken from those entity classes
 * when the update runs.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.buckets.BucketCore;
import co.syvizo.m.application.buckets.BucketSubset;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U148_CreateBucketTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage aStorage) throws SQLException {

        final ConnectionSource connectionSource = aStorage.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, BucketCore.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, BucketSubset.class);

    }

}
