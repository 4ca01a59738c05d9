/*
 * Removes the custom_flags table by name through the raw SQLite handle from the storage wrapper,
 * using a string rather than an entity mapping.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Drops the custom flags table
 */
public class U154_DropCustomFlags implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        TableUtilsWrapper.dropTableIfExists("custom_flags", update.sqLiteDatabase);
    }
}
