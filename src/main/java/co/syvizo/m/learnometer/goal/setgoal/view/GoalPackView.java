/*
 * Shows one goal inside an expanded pack list: a title taken from the goal and a deadline line
 * formatted by the owning data context. GoalPackViewContainer inflates it and calls bind, which
 * needs the text views found in onFinishInflate first. While attached to a window it listens for
 * GoalChangedEvent and rewrites the deadline when the changed goal matches its own.
 */
package co.syvizo.m.learnometer.goal.setgoal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalDataContext;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.events.GoalChangedEvent;

public class GoalPackView extends RelativeLayout implements GoalChangedEvent.ReceiverUi {

    private final static LLog LOG = LLogImpl.getLogger(GoalPackView.class);

    private TextView packTitle;
    private TextView goalText;
    private SingleGoalData goalData;
    private SetGoalDataContext dataItem;

    public GoalPackView(Context context) {
        super(context);
    }

    public GoalPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps both the goal and its context so later change events can rebuild the deadline text the
     * same way.
     */
    public void bind(SetGoalDataContext dataItem, SingleGoalData goalData) {
        this.goalData = goalData;
        this.dataItem = dataItem;
        packTitle.setText(goalData.getTitle());
        goalText.setText(dataItem.getDeadlineTextFor(getContext(), goalData));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UybEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(GoalChangedEvent goalChangedEvent) {
        // Every attached pack view checks each change event, so with many packs shown only the
        // matching one updates its text.
        if (goalChangedEvent.goalData.isSame(goalData)) {
            goalText.setText(dataItem.getDeadlineTextFor(getContext(), goalData));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        goalText = ViewGetterUtils.findView(this, R.id.goal_and_pack_goalText, TextView.class);
        packTitle = ViewGetterUtils.findView(this, R.id.goal_and_pack_packTitle, TextView.class);
    }
}
