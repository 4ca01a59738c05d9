/*
 * Shows a goal card that fills itself from goal data loaded asynchronously. updateContent records
 * the start time and hands the view to GoalWidgetLoader.load, which reports back through
 * onGoalLoaded. If the data cannot be shown, the card is set to GONE. If the view was detached
 * from its window in the meantime, nothing is rendered and a LateGoalEvent carries the elapsed
 * milliseconds. Otherwise the card becomes visible, its head and body containers are refilled and
 * the data's click listener is set. The containers are looked up in onFinishInflate, so the view
 * must be inflated from a layout before data arrives.
 */
package co.syvizo.m.learnometer.goal.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.events.LateGoalEvent;
import co.syvizo.m.learnometer.goal.data.GoalWidgetData;

/**
 * This view displays the goal widget.
 */
public class GoalWidgetView extends CardView implements GoalWidgetLoader.UiCallback {
    private static final LLog LOG = LLogImpl.getLogger(GoalWidgetView.class, true);

    private ViewGroup headContainer;
    private ViewGroup bodyContainer;
    /**
     * Set once the view leaves its window; onGoalLoaded reads it so results arriving after that
     * are not rendered.
     */
    private boolean isDetached;
    /**
     * Wall-clock start of the latest load. For example, a start at 1000 ms and a late result at
     * 3500 ms sends an event with 2500.
     */
    private long loadingStartedAt;

    public GoalWidgetView(Context context) {
        this(context, null);
    }

    public GoalWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoalWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attachDataToViews(GoalWidgetData data) {
        // Both containers are cleared first, so a repeated load replaces the old views instead of
        // stacking new ones.
        headContainer.removeAllViews();
        bodyContainer.removeAllViews();
        headContainer.addView(data.getHeadView(headContainer));
        bodyContainer.addView(data.getBodyView(bodyContainer));
        // Runs only after both the head and body views are attached.
        data.onShow();
    }

    private void renderContent(GoalWidgetData data) {
        setVisibility(VISIBLE);
        attachDataToViews(data);
        setOnClickListener(data.getOnClick());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headContainer = ViewGetterUtils.findView(this, R.id.goal_widget_headContainer, ViewGroup.class);
        bodyContainer = ViewGetterUtils.findView(this, R.id.goal_widget_bodyContainer, ViewGroup.class);
    }

    @Override
    public void onGoalLoaded(@NonNull GoalWidgetData data) {
        // This check comes before the detached check, so data that cannot be shown is never
        // reported as late.
        if (!data.canShow()) {
            LOG.v("canShow == false, will set to gone");
            setVisibility(GONE);
            return;
        }

        if (!isDetached) {
            renderContent(data);
        } else {
            LOG.v("isDetached == true, calculation took too long");
            long time = System.currentTimeMillis() - loadingStartedAt;
            new LateGoalEvent(time).send();
        }
    }

    @Override
    public void updateContent() {
        LOG.v("updateContent()");
        loadingStartedAt  = System.currentTimeMillis();
        GoalWidgetLoader.load(this);
    }
}
