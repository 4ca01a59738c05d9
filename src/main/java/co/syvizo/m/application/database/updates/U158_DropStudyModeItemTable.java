/*
 * Drops the table that the ScopeItem entity maps to. It goes through the ORMLite connection
 * source, so the table name comes from the class mapping rather than a string; U159 creates that
 * table again.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.practice.scope.ScopeItem;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U158_DropStudyModeItemTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        ConnectionSource connectionSource = update.connectionSource;
        TableUtilsWrapper.dropTable(connectionSource, ScopeItem.class, true);
    }
}
