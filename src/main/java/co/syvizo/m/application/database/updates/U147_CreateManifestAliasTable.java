/*
 * Creates the table for the loading screen ManifestActivityAlias entity with one
 * createTableIfNotExists call on the ORMLite connection source. Its columns come from that class
 * as it stands when this update runs.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U147_CreateManifestAliasTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final ConnectionSource connectionSource = storage.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, ManifestActivityAlias.class);
    }
}
