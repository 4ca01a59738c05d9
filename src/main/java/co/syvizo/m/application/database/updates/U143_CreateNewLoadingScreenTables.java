/*
 * Creates four loading screen tables through the ORMLite connection source, for App, Launcher,
 * Shortcut and Process, in that order. Each uses one createTableIfNotExists call.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U143_CreateNewLoadingScreenTables implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final ConnectionSource connectionSource = storage.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, App.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Launcher.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Shortcut.class);
        // Without an import, the simple name Process would refer to java.lang.Process, so the
        // loading screen class is named in full.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, co.syvizo.m.addons.impl.loading_screen.database.Process.class);
    }
}
