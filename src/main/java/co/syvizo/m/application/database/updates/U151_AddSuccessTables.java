/*
 * Creates four tables in order through createTableIfNotExists on the ORMLite connection source.
 * SuccessAccuracy and SuccessLearningSpeed come from the success database package.
 * SuccessDevelopment and SuccessDevelopmentBarLabel come from the success objects package.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.objects.SuccessDevelopment;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U151_AddSuccessTables implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final ConnectionSource connectionSource = storage.connectionSource;

        // All four calls use the connection source because ORMLite builds each table from its
        // entity class rather than from raw SQL.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SuccessAccuracy.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SuccessLearningSpeed.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SuccessDevelopment.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SuccessDevelopmentBarLabel.class);
    }
}
