/*
 * Renders one class row of the set-goal list and picks one of three layouts from the number of
 * goals its data context holds. With no goals it shows a fixed no-packs message; with one it shows
 * that goal's deadline text and hands clicks to the context's set-goal listener; with more it
 * hides the text, shows an arrow and fills a GoalPackViewContainer that a click expands or
 * collapses. The child views are looked up in onFinishInflate, so bind only works after inflation,
 * and the row listens for GoalChangedEvent only while attached to a window.
 */
package co.syvizo.m.learnometer.goal.setgoal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalClassDataContext;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.events.GoalChangedEvent;
import co.syvizo.m.ui.circle.CircleImageView;

import java.util.List;

public class GoalClassListItemView extends RelativeLayout implements GoalChangedEvent.ReceiverUi {

    private TextView titleTextView;
    private TextView goalTextView;
    private GoalPackViewContainer packContainer;
    private View arrowView;
    private SetGoalClassDataContext dataItem;
    private CircleImageView sectionIcon;
    /**
     * Goal shown in the single-pack layout; the event handler compares incoming changes against
     * it.
     */
    private SingleGoalData singleGoalData;

    public GoalClassListItemView(Context context) {
        super(context);
    }

    public GoalClassListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalClassListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clicks toggle the pack list instead of opening a goal; each pack view inside the container
     * gets its own set-goal click listener.
     */
    private void bindMultiplePacks(SetGoalClassDataContext dataItem) {
        goalTextView.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        packContainer.bind(dataItem);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePackContainerAnimated();
            }
        });
    }

    private void bindSinglePack(SetGoalClassDataContext dataItem) {
        singleGoalData = dataItem.getGoalData().get(0);
        goalTextView.setVisibility(View.VISIBLE);
        goalTextView.setText(dataItem.getDeadlineTextFor(getContext(), singleGoalData));
        arrowView.setVisibility(View.GONE);
        // Collapses any pack list left over from an earlier multi-pack binding when this view is
        // reused.
        packContainer.hide();
        setOnClickListener(dataItem.getSetGoalOnClick(singleGoalData));
    }

    private void bindZeroPack() {
        goalTextView.setText(getResources().getString(R.string.set_goal_no_packs));
        goalTextView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        packContainer.hide();
        setClickable(false);
        setOnClickListener(null);
    }

    /**
     * The expanded flag lives in the data context rather than in the view, so a reused row gets
     * the same state back through GoalPackViewContainer.bind.
     */
    private void togglePackContainerAnimated() {

        if (dataItem.isExpanded()) {
            dataItem.setExpanded(false);
            packContainer.hideAnimated();
        } else {
            dataItem.setExpanded(true);
            packContainer.showAnimated();
        }
    }

    public void bind(SetGoalClassDataContext dataItem) {
        this.dataItem = dataItem;
        // Cleared before choosing a layout so a row reused for a zero or multi-pack item does not
        // keep the goal of its previous binding.
        this.singleGoalData = null;
        sectionIcon.bind(dataItem);
        titleTextView.setText(dataItem.getTitle());
        final List<SingleGoalData> goalData = dataItem.getGoalData();

        if (goalData.size() == 0) {
            bindZeroPack();
        }

        if (goalData.size() == 1) {
            bindSinglePack(dataItem);
        }

        if (goalData.size() > 1) {
            bindMultiplePacks(dataItem);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and undone in onDetachedFromWindow, so rows taken out of
        // the window stop receiving goal changes.
        UybEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(GoalChangedEvent goalChangedEvent) {
        // Only the deadline text is rebuilt, reading the goal through the context; the title and
        // the chosen layout stay as bound.
        if (goalChangedEvent.goalData.isSame(singleGoalData)) {
            goalTextView.setText(dataItem.getDeadlineTextFor(getContext(), singleGoalData));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        packContainer = ViewGetterUtils.findView(this, R.id.goal_class_item_view_pack_container, GoalPackViewContainer.class);
        arrowView = ViewGetterUtils.findView(this, R.id.goal_class_item_view_arrow, View.class);
        // The container rotates this arrow in its animations, so it must be handed over before any
        // toggle.
        packContainer.setArrowView(arrowView);
        goalTextView = ViewGetterUtils.findView(this, R.id.goal_class_item_goalText, TextView.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.goal_class_item_title, TextView.class);
        sectionIcon = ViewGetterUtils.findView(this, R.id.goal_class_item_circleImageView, CircleImageView.class);
    }
}
