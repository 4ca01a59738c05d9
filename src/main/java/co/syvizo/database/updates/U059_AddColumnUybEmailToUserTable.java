/*
 * Adds a uybEmail column, declared as STRING, to the users table through
 * TableUtilsWrapper.addColumnIfNotExists. No rows are written, so existing users get whatever the
 * new column holds by default, and only the raw SQLiteDatabase is used.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U059_AddColumnUybEmailToUserTable implements DatabaseUpdatable {

    private static final LLog LOG = LLog.getLogger(U059_AddColumnUybEmailToUserTable.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.d("UPGRADE DATABASE TO V59. Add the column uybEmail to user table");

        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "users", "uybEmail", "STRING");
    }

}
