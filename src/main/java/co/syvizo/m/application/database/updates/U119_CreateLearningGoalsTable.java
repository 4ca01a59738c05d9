/*
 * Migration step that creates the table mapped by LearningGoal through the ORMLite connection
 * source of the storage passed to onUpdate.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U119_CreateLearningGoalsTable implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        ConnectionSource connectionSource = storage.connectionSource;
        // The table name and columns follow LearningGoal's ORMLite mapping, and nothing is created
        // when the table already exists.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, LearningGoal.class);
    }
}
