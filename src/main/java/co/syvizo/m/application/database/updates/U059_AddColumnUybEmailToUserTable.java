/*
 * Adds a uybEmail column of type STRING to the users table through the wrapper's add-if-absent
 * call, writing no values into it.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * Add the column uybEmail to the users table
 */
public class U059_AddColumnUybEmailToUserTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase db = target.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(db, "users", "uybEmail", "STRING");
    }
}
