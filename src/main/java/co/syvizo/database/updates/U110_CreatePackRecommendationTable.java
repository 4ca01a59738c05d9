/*
 * Schema upgrade step that creates the table mapped by PackRecommendation if it is not present,
 * then logs success.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.PackRecommendation;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U110_CreatePackRecommendationTable implements DatabaseUpdatable
{

    private static final LLog LOG = LLog.getLogger(U110_CreatePackRecommendationTable.class);


    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Success is logged only after this call returns. A thrown SQLException skips the log and
        // propagates out of onUpdate.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PackRecommendation.class);


        LOG.d("U110_CreatePackRecommendationTable success!");
    }

}
