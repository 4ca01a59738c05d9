/*
 * Adds a labelUsedForShortcut column of type STRING to the aliases table when it is absent. An
 * empty string is given as the default, so existing alias rows get a value instead of null.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Add a new column "labelUsedForShortcut" to the "aliases" table
 */
public class U161_AddColumnShortcutLabelToAlias implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        TableUtilsWrapper.addColumnIfNotExists(db, "aliases",  "labelUsedForShortcut", "STRING", "");
    }
}
