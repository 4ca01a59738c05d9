/*
 * Creates the table mapped by the LoadingScreenShortcut entity class through the ORMLite
 * connection source. Its schema follows that class as it stands when this update runs.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

@Deprecated
public class U137_CreateShortcutTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        TableUtilsWrapper.createTableIfNotExists(storage.connectionSource, LoadingScreenShortcut.class);
    }
}
