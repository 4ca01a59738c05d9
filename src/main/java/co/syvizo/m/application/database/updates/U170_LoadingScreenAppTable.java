/*
 * Creates the table mapped by LoadingScreenAppConfig through the ORMLite connection source. The
 * create-if-missing helper is used, so nothing is added when the table already exists, and no rows
 * are inserted.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U170_LoadingScreenAppTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        ConnectionSource connectionSource = update.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, LoadingScreenAppConfig.class);
    }
}
