/*
 * Schema update step that creates the table mapped by SuccessDevelopmentClasses if it is not there
 * yet, using TableUtilsWrapper on the ORMLite connection source.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.success.objects.SuccessDevelopmentClasses;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U183_AddClassSuccessTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        ConnectionSource connectionSource = ormLiteStorage.connectionSource;
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SuccessDevelopmentClasses.class);
    }
}
