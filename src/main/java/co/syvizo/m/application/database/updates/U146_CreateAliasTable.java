/*
 * Creates the table for the loading screen Alias entity with a single createTableIfNotExists call
 * on the ORMLite connection source. Its columns come from the Alias class as it stands when the
 * update runs.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U146_CreateAliasTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final ConnectionSource connectionSource = storage.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, Alias.class);
    }
}
