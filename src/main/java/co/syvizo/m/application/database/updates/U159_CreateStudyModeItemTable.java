/*
 * Creates the ScopeItem table through the ORMLite connection source if it is absent. Paired with
 * the drop in U158, this rebuilds the table from the entity's current mapping, and earlier rows
 * are not restored.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.practice.scope.ScopeItem;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U159_CreateStudyModeItemTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        ConnectionSource connectionSource = update.connectionSource;
        TableUtilsWrapper.createTableIfNotExists(connectionSource, ScopeItem.class);
    }
}
