/*
 * Migration step that creates the table mapped by RejectedPackRecommendation, using the ORMLite
 * connection source held by the OrmLiteStorage given to onUpdate.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U112_CreateRejectedPackRecommendationTable implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        ConnectionSource connectionSource = storage.connectionSource;
        // The table name and columns come from the class's ORMLite mapping, and the if-not-exists
        // form leaves an existing table untouched.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, RejectedPackRecommendation.class);
    }
}
