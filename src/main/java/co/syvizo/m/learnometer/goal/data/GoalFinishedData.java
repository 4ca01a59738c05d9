/*
 * Card data for a goal that has ended. It copies the end progress from the goal, maps it to a
 * GoalFinishState and passes itself to the finished head and body view factories. Dismissing
 * clears the goal through the base class and then asks the loader callback to refresh the widget.
 * Showing the card records a seen-in-home-widget event, and clicks are disabled by returning no
 * listener.
 */
package co.syvizo.m.learnometer.goal.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.widget.GoalWidgetFinishedBodyView;
import co.syvizo.m.learnometer.goal.widget.GoalWidgetFinishedHeadView;
import co.syvizo.m.learnometer.goal.widget.GoalWidgetLoader;
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishState;

/**
 * Backing data holder for a finished goal card in the home widget,
 * handles retrieving and managing views to populate that card.
 *
 * @see GoalWidgetData
 */
public class GoalFinishedData extends GoalWidgetData {

    private static final LLog LOG = LLogImpl.getLogger(GoalFinishedData.class, true);

    public final LearningGoal goal;
    public final String packTitle;
    public final int progress;
    public final GoalFinishState state;
    /**
     * Refresh callback from the loader; it must be non-null, because dismiss calls it without a
     * check.
     */
    private final GoalWidgetLoader.UiCallback uiUpdateCallback;

    /**
     * Constructor for GoalFinishedData
     *
     * @param goal    {@link LearningGoal} it represents
     * @param callback notified to update the content after a dismiss
     */
    public GoalFinishedData(LearningGoal goal, String packTitle, GoalWidgetLoader.UiCallback callback) {
        super(goal);
        this.goal = goal;
        this.uiUpdateCallback = callback;
        this.packTitle = packTitle;
        // goal must be non-null here. Progress is read once, so later changes to the goal are not
        // reflected in progress or state.
        this.progress = goal.getProgressAtEnd();

        this.state = GoalFinishState.byProgress(progress);
    }

    @Override
    public boolean canShow() {
        return true;
    }


    @Override
    public void dismiss(Context context, LearningGoalClearType byUser) {
        // Order matters: the goal is marked cleared in the database before the callback asks for
        // new content.
        super.dismiss(context, byUser);
        this.uiUpdateCallback.updateContent();
    }

    @Override
    public View getBodyView(ViewGroup currentLayout) {
        return GoalWidgetFinishedBodyView.createFor(currentLayout, this);
    }

    @Override
    public View getHeadView(ViewGroup currentLayout) {
        return GoalWidgetFinishedHeadView.createFor(currentLayout, this);
    }


    @Override
    public View.OnClickListener getOnClick() {
        // Null means no click action, replacing the base behaviour that opens SetGoalActivity.
        return null;
    }

    @Override
    public void onShow() {
        // Per the GoalWidgetData contract, this runs right before the card's data is first used
        // after loading.
        LOG.v("onShow()");
        GoalFinishedEvent.seenInHomeWidget();
    }

}
