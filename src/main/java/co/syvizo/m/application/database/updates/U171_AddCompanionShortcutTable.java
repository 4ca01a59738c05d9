/*
 * Adds the table for the CompanionShortcut entity through the ORMLite connection source, only when
 * it is not already present. The table's name and columns come from the entity mapping, and it
 * starts empty.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.impl.loading_screen.database.CompanionShortcut;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U171_AddCompanionShortcutTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        ConnectionSource connectionSource = update.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, CompanionShortcut.class);
    }
}
