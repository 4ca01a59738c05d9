package co.syvizo.m.learnometer.goal.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotification;
import co.syvizo.m.learnometer.goal.setgoal.activities.SetGoalActivity;

/**
 * Backing data holder abstract super class for a card in the goal widget,
 * handles retrieving and managing views to populate the card.
 *
 * @see GoalFinishedData, GoalIncompleteData
 */
public abstract class GoalWidgetData {

    private static final LLog LOG = LLogImpl.getLogger(GoalWidgetData.class);

    public final LearningGoal goal;

    /**
     * Goal may be null for the "empty" and "not set" states; dismiss checks for it.
     */
    protected GoalWidgetData(LearningGoal goal) {
        this.goal = goal;
    }

    /**
     * @return true if we have the necessary data to show a card
     */
    public abstract boolean canShow();

    /**
     * Mark the goal as cleared and deleted in the db and cancel any finished notifications.
     */
    public void dismiss(Context callerContext, LearningGoalClearType deletedBy) {
        // Order matters: the row is cleared in the database, then the finished notification is
        // cancelled, then the dismiss event is sent.
        if(goal != null) {
            LOG.v("dismiss()");
            GoalDao.clearGoalBy(goal, deletedBy);
            GoalFinishedNotification.cancel(callerContext);
            GoalFinishedEvent.dismissBy(deletedBy).send();
        } else {
            LOG.e("Can't dismiss goal, goal is null!");
        }
    }

    /**
     * Ask for the main view of this data holder.
     *
     * @param parentView the layout this view will be applied to
     * @return the view ready to be applied
     */
    public abstract View getBodyView(ViewGroup parentView);

    public abstract View getHeadView(ViewGroup parentView);

    /**
     * @return onClick {@link View.OnClickListener}
     */
    public View.OnClickListener getOnClick() {
        // Default action for any card: open SetGoalActivity from the clicked view's context.
        // Subclasses return null to disable clicks.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SetGoalActivity.class);
                v.getContext().startActivity(intent);
            }
        };
    }

    /**
     * Called right before this cards data will be used for the first time after loading
     */
    public void onShow() {
        // NoOp;
    }
}
