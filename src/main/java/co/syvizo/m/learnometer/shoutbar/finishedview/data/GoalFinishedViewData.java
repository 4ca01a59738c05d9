/*
 * Wraps one finished learning goal as a shoutbar item. The constructor reads the goal's final
 * progress once and derives the finish state from it. The view methods pass this object to the
 * view helper or to the learn-o-meter item view. Clicking the large view's button runs dismiss,
 * which sends a finished event, clears the stored goal and cancels the finished notification; the
 * click then hides the shoutbar.
 */
package co.syvizo.m.learnometer.shoutbar.finishedview.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotification;
import co.syvizo.m.learnometer.shoutbar.ShoutbarItemLearnOMeterView;
import co.syvizo.m.learnometer.shoutbar.ShoutbarItemLearnometerData;
import co.syvizo.m.learnometer.shoutbar.finishedview.helper.GoalFinishedLearnOMeterViewHelper;
import co.syvizo.m.shoutbar.events.ShoutbarHideEvent;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;

public class GoalFinishedViewData implements ShoutbarItemLearnometerData {

    private static final LLog LOG = LLogImpl.getLogger(GoalFinishedViewData.class, true);

    private final LearningGoal goal;
    public final int progress;
    public final String packTitle;
    /**
     * Fixed at construction from the progress snapshot, so it never changes for the life of this
     * object.
     */
    public final GoalFinishState finishState;
    private final GoalFinishedLearnOMeterViewHelper viewHelper = GoalFinishedLearnOMeterViewHelper.INSTANCE;
    /**
     * Created lazily by getView and reused afterwards.
     */
    private ShoutbarItemLearnOMeterView view;


    public GoalFinishedViewData(LearningGoal finishedGoal, String packTitle) {
        this.goal = finishedGoal;
        this.progress = finishedGoal.getProgressAtEnd();
        this.packTitle = packTitle;
        this.finishState = GoalFinishState.byProgress(this.progress);
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public boolean shouldCloseExpansionLater() {
        return true;
    }

    /**
     * Sends the event first and then clears the stored goal; both pass BY_SHOUTBAR as the clear
     * type. The context is used only to cancel the notification.
     */
    public void dismiss(Context context) {
        LOG.v("dismiss()");
        GoalFinishedEvent.dismissBy(LearningGoalClearType.BY_SHOUTBAR).send();
        GoalDao.clearGoalBy(this.goal, LearningGoalClearType.BY_SHOUTBAR);
        GoalFinishedNotification.cancel(context);
    }

    @Override
    public View getSmallView(ViewGroup parent) {
        return this.viewHelper.createSmallView(parent, this);
    }

    @Override
    public View getLargeView(final ViewGroup parent, final ShoutbarItemView itemView) {
        return this.viewHelper.createLargeView(parent, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(v.getContext());
                ShoutbarHideEvent.raise();
                itemView.onItemStart();
            }
        });
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        // The item view is built and bound only on the first call. Later calls return the same
        // instance and ignore the parent passed in.
        if(this.view == null) {
            this.view = ShoutbarItemLearnOMeterView.createFor(parent);
            this.view.bind(this);
        }

        return this.view;
    }

}
