/*
 * Schema upgrade step that creates the table mapped by RejectedPackRecommendation if it is not
 * present, then logs success.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.RejectedPackRecommendation;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U112_CreateRejectedPackRecommendationTable implements DatabaseUpdatable
{

    private static final LLog LOG = LLog.getLogger(U112_CreateRejectedPackRecommendationTable.class);


    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // The success log below is reached only when this call returns normally. A SQLException
        // thrown here propagates out of onUpdate instead.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, RejectedPackRecommendation.class);


        LOG.d("U112_CreateRejectedPackRecommendationTable success!");
    }

}
