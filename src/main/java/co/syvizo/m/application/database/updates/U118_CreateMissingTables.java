/*
 * Deprecated database update step whose only effect when applied is one debug log line reporting
 * success and that the step is obsolete; no tables are created or altered.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

@Deprecated
public class U118_CreateMissingTables implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U118_CreateMissingTables.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        // Neither the SQLite handle nor the connection source is touched, so this log line is the
        // only trace that the step ran.
        LOG.d("U118_CreateMissingTables success! - Is obsolete!");
    }
}
