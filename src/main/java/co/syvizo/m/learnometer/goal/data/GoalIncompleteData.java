package co.syvizo.m.learnometer.goal.data;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.widget.GoalWidgetIncompleteBodyView;
import co.syvizo.m.learnometer.goal.widget.GoalWidgetIncompleteHeadView;

/**
 * Backing data holder for an incomplete goal card in the home widget,
 * handles retrieving and managing views to populate that card.
 *
 * @see GoalWidgetData
 */
public class GoalIncompleteData extends GoalWidgetData {

    private final LearningGoal goal;

    /**
     * Constructor for GoalIncompleteData
     *
     * @param goal {@link LearningGoal} it represents
     */
    public GoalIncompleteData(LearningGoal goal) {
        super(goal);
        this.goal = goal;
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public View getBodyView(ViewGroup currentLayout) {
        // The views get the goal itself, not this holder, unlike the finished card.
        return GoalWidgetIncompleteBodyView.createFor(currentLayout, this.goal);
    }

    @Override
    public View getHeadView(ViewGroup currentLayout) {
        return GoalWidgetIncompleteHeadView.createFor(currentLayout, goal);
    }
}
