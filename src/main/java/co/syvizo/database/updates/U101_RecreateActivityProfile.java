/*
 * Rebuilds the activity_profiles table: it is dropped by name through the raw SQLiteDatabase and
 * then created again from the ActivityProfile model. All stored activity profiles are discarded,
 * and the table takes the model's current columns.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

public class U101_RecreateActivityProfile implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U101_RecreateActivityProfile.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.d("UPGRADE DATABASE TO V59. Add the column uybEmail to user table");

        TableUtilsWrapper.dropTable(connectionSource, "activity_profiles", sqLiteDatabase);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, ActivityProfile.class);
    }

}
