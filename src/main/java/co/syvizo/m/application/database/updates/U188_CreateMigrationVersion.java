/*
 * Sets the MIGRATION_VERSION integer preference to 0. It touches only the preference store, not
 * the database it is handed.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.preferences.android.IntegerPreference;

import java.sql.SQLException;

public class U188_CreateMigrationVersion implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        IntegerPreference.MIGRATION_VERSION.set(0);
    }
}
