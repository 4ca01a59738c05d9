/*
 * Builds the header of the goal widget after a goal has ended, showing only the achieved or the
 * missed header content. createFor inflates the layout; inflation runs onFinishInflate, which
 * finds both groups and hides them. createFor then makes one group visible according to
 * GoalFinishedData.state. Only the state is read from the data, and any other state leaves the
 * header empty.
 */
package co.syvizo.m.learnometer.goal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;

public class GoalWidgetFinishedHeadView extends FrameLayout {

    private final static LLog LOG = LLogImpl.getLogger(GoalWidgetFinishedHeadView.class, true);

    private View missedContent;
    private View achievedContent;

    public static View createFor(ViewGroup parent, GoalFinishedData data) {
        final GoalWidgetFinishedHeadView view = (GoalWidgetFinishedHeadView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.goal_widget_finished_head, parent, false);

        // NEAR_MISSED and MISSED share the missed header; a state outside these three leaves both
        // groups hidden.
        switch (data.state) {
            case GOAL_ACHIEVED:
                view.showAsAchieved();
                break;
            case NEAR_MISSED:
            case MISSED:
                view.showAsMissed();
                break;
        }

        return view;
    }

    private void showAsMissed() {
        LOG.v("showAsMissed()");
        missedContent.setVisibility(View.VISIBLE);

    }

    private void showAsAchieved() {
        LOG.v("showAsAchieved()");
        achievedContent.setVisibility(View.VISIBLE);
    }


    public GoalWidgetFinishedHeadView(Context context) {
        super(context);
    }

    public GoalWidgetFinishedHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetFinishedHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run during the inflate call in createFor, so both fields are set before
        // showAsMissed or showAsAchieved runs.
        missedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_head_missedContent, View.class);
        achievedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_head_achievedContent, View.class);


        // Both contents stay hidden until a state is shown
        missedContent.setVisibility(View.GONE);
        achievedContent.setVisibility(View.GONE);
    }
}
