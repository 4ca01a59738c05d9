/*
 * Adds an isTtsDisabled BOOLEAN column to the packs table if it is missing. It passes "false" as
 * the default, so packs stored before this update read as not disabled.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Set isTtsDisabled to false for all packs which where downloaded/created before
 */
public class U156_AddIsTtsDisabledColumnToPacks implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        TableUtilsWrapper.addColumnIfNotExists(update.sqLiteDatabase, "packs", "isTtsDisabled", "BOOLEAN", "false");
    }
}
