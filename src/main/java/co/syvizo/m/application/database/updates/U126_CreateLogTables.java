/*
 * Deprecated database update step that meets DatabaseUpdatable with an empty onUpdate, so applying
 * it changes nothing and writes no log, although a class logger is created at class load.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

@Deprecated
public class U126_CreateLogTables implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U126_CreateLogTables.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
    }
}
