/*
 * Adds clearedBy and progressAtEnd columns to learning_goals. Then, in one raw UPDATE, it marks
 * each goal that is finished or past its deadline as deleted and cleared by this update.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;

import java.sql.SQLException;

/**
 * Add column clearedBy to the "learning_goals" table
 * Clear goals that are finished or past their deadline
 */
public class U166_AlterLearningGoalTableClearOldGoals implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        // The default is the NONE clear type's id, so goals the UPDATE skips read as not cleared.
        TableUtilsWrapper.addColumnIfNotExists(db, "learning_goals", "clearedBy", "INTEGER", String.valueOf(LearningGoalClearType.NONE.id));
        TableUtilsWrapper.addColumnIfNotExists(db, "learning_goals", "progressAtEnd", "INTEGER");

        // The deadline is compared with the device clock, in milliseconds, at run time. A null
        // deadline never matches, so such a goal is cleared only when finishedOn is set.
        String sql = "Update " + "learning_goals" + " SET " +
                "clearedBy" + " = " + LearningGoalClearType.BY_UPDATE.id +
                " , " + "isDeleted" + " = 1 " +
                " WHERE " + "finishedOn" + " IS NOT NULL " +
                " OR " + "deadline" + " < " + System.currentTimeMillis();
        db.execSQL(sql);
    }
}
