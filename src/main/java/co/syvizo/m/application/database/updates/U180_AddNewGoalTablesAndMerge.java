/*
 * Creates the tables mapped by Goal_Class and Goal_Section, then copies still-active learning
 * goals into goal_section. Each goal is linked to the section that pack_section holds for the
 * goal's pack, so the rows in pack_section decide which section each goal gets.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.learnometer.goal.database.Goal_Class;
import co.syvizo.m.learnometer.goal.database.Goal_Section;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U180_AddNewGoalTablesAndMerge implements UpdateExecutor {

    /**
     * Keeps goals with isDeleted = 0, clearedBy = 0 and a deadline later than the moment this SQL
     * is built. A pack with several pack_section rows yields only one section from the scalar
     * subquery, and a pack with none yields NULL.
     */
    private String createAndMergeValuesStatement() {
        String sql =
                "INSERT INTO goal_section (goalId, sectionId) " +
                "SELECT learning_goals._id, " +
                "(SELECT section FROM pack_section WHERE pack_section.pack = learning_goals.packId) FROM learning_goals" +
                " WHERE learning_goals.isDeleted = 0 AND " +
                "learning_goals.clearedBy = 0 AND " +
                "deadline > " + System.currentTimeMillis();

        return sql;
    }

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        ConnectionSource connectionSource = ormLiteStorage.connectionSource;
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Goal_Class.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Goal_Section.class);

        String sql = createAndMergeValuesStatement();
        ormLiteStorage.sqLiteDatabase.execSQL(sql);
    }
}
