/*
 * Creates three tables, one each for the IssueDevice, IssueApp and IssueLauncher classes, through
 * TableUtilsWrapper.createTableIfNotExists on the ConnectionSource. The three calls are
 * independent of each other and insert no rows, so the tables hold nothing until other code writes
 * to them.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.modules.environment.compability.IssueApp;
import co.syvizo.modules.environment.compability.IssueDevice;
import co.syvizo.modules.environment.compability.IssueLauncher;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U107_CreateIssueTables implements DatabaseUpdatable {
    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {

        TableUtilsWrapper.createTableIfNotExists(connectionSource, IssueDevice.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, IssueApp.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, IssueLauncher.class);
    }
}
