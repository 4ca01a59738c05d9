/*
 * Binds a pack's learning goal to a section through Goal_SectionDao. The next goal for the pack in
 * that section is loaded at construction, and later writes delete and create entries through the
 * DAO.
 */
package co.syvizo.m.learnometer.goal.setgoal.data.singlegoal;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class SingleSectionGoalData extends SingleGoalData {

    private final Section section;

    public SingleSectionGoalData(Pack pack, Section section) {
        super(pack, Goal_SectionDao.tryGetNextGoalForPack(pack, section));
        this.section = section;
    }

    @Override
    public void deleteGoal() {
        if (hasGoal()) {
            Goal_SectionDao.delete(goal);
        }
    }

    @Override
    public LearningGoal storeGoal(LearningGoal newLearningGoal) {
        if (hasGoal()) { // modifies the existing goal
            // There is no in-place update here: an existing goal is deleted, then the new one is
            // created for the section. deleteGoal leaves the cached field set, and storeGoalFor
            // overwrites it with the returned goal.
            deleteGoal();
        }

        Goal_SectionDao.create(newLearningGoal, section);
        return newLearningGoal;
    }

    @Override
    public boolean isSame(SingleGoalData other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SingleSectionGoalData)) {
            return false;
        } else {
            SingleSectionGoalData that = (SingleSectionGoalData) other;
            // Sections are compared with equals. A null section on the other side never matches.
            boolean samePackId = that.section != null ? that.section.equals(this.section) : false;

            if (samePackId) {
                return hasSamePack(other);
            }
        }

        return false;
    }
}
