/*
 * Database update step that, when applied, only writes a debug message through a class logger and
 * leaves the database untouched.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U157_FaultyUpdate_ChangedToNop implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U157_FaultyUpdate_ChangedToNop.class, true);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException {
        // The message names the StudyModeItems tables, but no code here creates them; this log
        // line is the step's only effect.
        LOG.d("UPGRADE DATABASE TO V157. Create new StudyModeItems Tables. [FULLY DISABLED, CANT DELETE]");
    }
}
