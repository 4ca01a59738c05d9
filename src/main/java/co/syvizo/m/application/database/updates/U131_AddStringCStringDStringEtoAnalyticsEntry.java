/*
 * Adds three text columns, stringC, stringD and stringE, to the analytics table. It makes one
 * TableUtilsWrapper.addColumnIfNotExists call per column on the raw SQLite handle taken from the
 * storage.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U131_AddStringCStringDStringEtoAnalyticsEntry implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase database = storage.sqLiteDatabase;
        // These calls pass only the VARCHAR type and no fifth default argument, unlike the counter
        // columns added in U139, U144 and U149.
        TableUtilsWrapper.addColumnIfNotExists(database, "analytics", "stringC", "VARCHAR");
        TableUtilsWrapper.addColumnIfNotExists(database, "analytics", "stringD", "VARCHAR");
        TableUtilsWrapper.addColumnIfNotExists(database, "analytics", "stringE", "VARCHAR");
    }
}
