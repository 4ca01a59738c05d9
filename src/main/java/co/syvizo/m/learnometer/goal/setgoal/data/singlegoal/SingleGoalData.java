/*
 * Shared base for a pack's single learning goal, holding the pack and the goal currently loaded
 * for it, which may be null. Subclasses decide where goals are saved and removed. The public
 * deleteCurrentGoal and storeGoalFor wrap those hooks and keep the cached goal in step with what
 * was written.
 */
package co.syvizo.m.learnometer.goal.setgoal.data.singlegoal;

import android.support.annotation.Nullable;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public abstract class SingleGoalData {


    private final Pack pack;
    @Nullable
    protected LearningGoal goal;

    public SingleGoalData(Pack pack, @Nullable LearningGoal goal) {
        this.pack = pack;
        this.goal = goal;
    }

    public boolean hasGoal() {
        return goal != null;
    }

    public String getDeadlineAsString() {
        if (goal == null) {
            // This text is shown when no goal is loaded.
            return "Error";
        } else {
            return goal.getDeadlineAsString();
        }
    }

    public Pack getPack() {
        return pack;
    }

    public String getTitle() {
        return pack.getTitle();
    }

    public void deleteCurrentGoal() {
        // The subclass hook runs first because it reads goal to know what to delete. Clearing the
        // field before it would make hasGoal false and skip the deletion.
        deleteGoal();
        goal = null;
    }

    protected abstract void deleteGoal();

    public void storeGoalFor(long newGoalDeadline) {
        // The goal returned by the subclass replaces the cached one, so hasGoal is true
        // afterwards.
        this.goal = storeGoal(new LearningGoal(pack, newGoalDeadline));
    }
    public abstract LearningGoal storeGoal(LearningGoal newLearningGoal);

    @Nullable
    public LearningGoal tryGetGoal() {
        return goal;
    }

    public abstract boolean isSame(final SingleGoalData other);

    protected boolean hasSamePack(final SingleGoalData other) {

        if (other == null) {
            return false;
        }

        Pack thatPack = other.getPack();
        Pack thisPack = this.getPack();

        return thatPack != null && thisPack != null &&
                thatPack.getPackId() == thisPack.getId();
    }
}
