package co.syvizo.m.learnometer.goal.view;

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
 * a view that displays the goal widget
 *
 *
 * This view has two lazy loaded sub-views. The head and body container.
 *
 * The views placed in those containers are provided by the loaded data,
 * depending on the state of the users goal.
 *
 * To prevent from getting the views directly from that view, this approach with the two
 * container views is used.
 *
 */
public class GoalWidgetView extends CardView implements GoalWidgetLoader.UiCallback {
    private static final LLog LOG = LLogImpl.getLogger(GoalWidgetView.class, true);

    /**
     * Both containers stay null until onFinishInflate, so rendering needs a view inflated from a
     * layout that holds both ids.
     */
    private ViewGroup headContainer;
    private ViewGroup bodyContainer;
    /**
     * Set on detach and never reset here, so once set, later results are never rendered.
     */
    private boolean isDetached;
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headContainer = ViewGetterUtils.findView(this, R.id.goal_widget_headContainer, ViewGroup.class);
        bodyContainer = ViewGetterUtils.findView(this, R.id.goal_widget_bodyContainer, ViewGroup.class);
    }


    @Override
    public void updateContent() {
        LOG.v("updateContent()");
        // Start time is kept so a result that arrives after detach can report how late it was.
        loadingStartedAt = System.currentTimeMillis();
        GoalWidgetLoader.load(this);
    }

    @Override
    public void onGoalLoaded(@NonNull GoalWidgetData data) {
        // Data that can't show hides the view even when detached. Only showable data is checked
        // against detachment.
        if (!data.canShow()) {
            LOG.v("canShow == false, will set to gone");
            setVisibility(GONE);
        } else if (!isDetached) {
            renderContent(data);
        } else {
            LOG.v("isDetached == true, calculation took too long");
            // The result is discarded and the load time reported, e.g. started at 1000 ms and
            // arrived at 4500 ms sends 3500.
            long duration = System.currentTimeMillis() - loadingStartedAt;
            new LateGoalEvent(duration).send();
        }
    }

    private void renderContent(GoalWidgetData data) {
        setVisibility(VISIBLE);
        attachDataToViews(data);
        // The click action is replaced on each render to match the current goal state.
        setOnClickListener(data.getOnClick());
    }

    private void attachDataToViews(GoalWidgetData data) {
        // clear current views

        headContainer.removeAllViews();
        // Both containers are cleared first, so repeated loads replace the views instead of
        // stacking them.
        bodyContainer.removeAllViews();

        // lazy load the layouts

        headContainer.addView(data.getHeadView(headContainer));
        bodyContainer.addView(data.getBodyView(bodyContainer));

        // do everything else which needs to be done

        data.onShow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
    }
}
