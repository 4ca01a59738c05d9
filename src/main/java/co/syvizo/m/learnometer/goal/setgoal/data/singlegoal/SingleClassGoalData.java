/*
 * Binds a pack's learning goal to one class. The next goal is looked up once at construction by
 * pack and class id. Later deletes, stores and replacements go through the class object, and
 * SingleGoalData calls these overrides from deleteCurrentGoal and storeGoalFor.
 */
package co.syvizo.m.learnometer.goal.setgoal.data.singlegoal;

import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class SingleClassGoalData extends SingleGoalData {

    private final SemperClassDataExtended classObject;

    public SingleClassGoalData(Pack pack, SemperClassDataExtended classObject) {
        // The pending goal is fetched before the class field is assigned, so the lookup uses only
        // the arguments. Its result may be null when the pack has no goal for this class.
        super(pack, Goal_ClassDao.tryGetNextGoal(pack, classObject.getId()));
        this.classObject = classObject;
    }

    @Override
    public void deleteGoal() {
        if (hasGoal()) {
            classObject.deleteGoal(goal);
        }
    }

    @Override
    public LearningGoal storeGoal(LearningGoal newLearningGoal) {
        if (hasGoal()) { // modifies the existing goal
            // With a goal already loaded, the old and the new goal both go to replaceGoal.
            // Otherwise the new goal is stored on its own.
            classObject.replaceGoal(tryGetGoal(), newLearningGoal);
        } else {
            classObject.storeGoal(newLearningGoal);
        }

        return newLearningGoal;
    }

    @Override
    public boolean isSame(SingleGoalData other) {
        boolean isSame = false;

        if (this == other) {
            return true;
        } else if (!(other instanceof SingleClassGoalData)) {
            return false;
        } else {
            SingleClassGoalData that = (SingleClassGoalData) other;
            // Two entries match only when both hold a class object and their ids are equal. Only
            // after that is the pack compared.
            isSame = that.classObject != null &&
                        this.classObject != null &&
                        that.classObject.getId() == this.classObject.getId();

            if (isSame) {
                return hasSamePack(other);
            }
        }

        return isSame;
    }
}
