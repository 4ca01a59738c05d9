/*
 * Creates the table for the PackRecommendation model through the OrmLite connection source, using
 * the create-if-absent helper.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

import java.sql.SQLException;

public class U110_CreatePackRecommendationTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {

        TableUtilsWrapper.createTableIfNotExists(target.connectionSource, PackRecommendation.class);

    }
}
