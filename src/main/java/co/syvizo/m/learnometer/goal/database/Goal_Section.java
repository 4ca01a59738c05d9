/*
 * Stores one link row between a learning goal and a section in the goal_section table. Both
 * references are foreign columns that ORMLite refreshes when a row is read. The row can also
 * compute the learning speed its section needs. It does this by passing all packs of the section,
 * together with the section's active goals from Goal_SectionDao, to LearningSpeedCalculatorUtils.
 */
package co.syvizo.m.learnometer.goal.database;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "goal_section")
public class Goal_Section extends SequentialModelParent implements LearningSpeedCalculable {

    private static final LLog LOG = LLogImpl.getLogger(Goal_Section.class);

    /**
     * Column names, reused by Goal_SectionDao in its where clauses and joins.
     */
    public static final String SECTION = "sectionId";
    public static final String GOAL = "goalId";

    /**
     * With foreignAutoRefresh, the full section is loaded with the row, so getPacks works without
     * a separate refresh.
     */
    @DatabaseField(columnName = SECTION, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Section section;

    @DatabaseField(columnName = GOAL, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private LearningGoal goal;

    public Goal_Section(LearningGoal goal, Section section) {
        this.section = section;
        this.goal = goal;
    }

    public Goal_Section() {
        // Needed for ORMLite
    }

    public LearningGoal getGoal() {
        return goal;
    }

    public Section getSection() {
        return section;
    }

    public void setGoal(LearningGoal goal) {
        this.goal = goal;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Goal_Section{");
        sb.append("section=").append(section);
        sb.append(", goal=").append(goal);
        sb.append(", isDeleted=").append(goal.isDeleted());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public double calculateNecessaryLearningSpeed() {
        // A missing section is reported and answered with speed 0 rather than an exception.
        if (section == null) {
            ExceptionHandler.logAndSendException(new NullSectionException("For " + this));
            return 0;
        }
        // The speed covers the whole section: every pack and every active goal linked to it, not
        // only this row's goal.
        return LearningSpeedCalculatorUtils.getRequiredLearningSpeedFor(section.getPacks(),
                Goal_SectionDao.getActiveGoalsFor(section));
    }
}
