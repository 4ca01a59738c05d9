/*
 * Schema update step that creates the table mapped by ScopeCacheStorage if it is missing, through
 * TableUtilsWrapper on the connection source from OrmLiteStorage.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.practice.scope.ScopeCacheStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U184_CreateScopeCacheStorageTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        ConnectionSource connectionSource = ormLiteStorage.connectionSource;
        TableUtilsWrapper.createTableIfNotExists(connectionSource, ScopeCacheStorage.class);
    }
}
