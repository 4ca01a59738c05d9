/*
 * Renders a section row of the set-goal list, choosing a layout from the number of goals in its
 * SetGoalSectionDataContext. Zero goals show the no-packs message without a click action, a single
 * goal shows its deadline and opens that goal on click, and several goals show an arrow and a
 * collapsible GoalPackViewContainer toggled by clicking the row. Views come from onFinishInflate,
 * so bind must follow inflation, and goal change events are received only between attach and
 * detach.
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
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalSectionDataContext;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.events.GoalChangedEvent;
import co.syvizo.m.ui.circle.CircleImageView;

import java.util.List;

public class GoalSectionListItemView extends RelativeLayout implements GoalChangedEvent.ReceiverUi {

    private TextView titleTextView;
    private TextView goalTextView;
    private GoalPackViewContainer packContainer;
    private View arrowView;
    private SetGoalSectionDataContext itemDataContext;
    private CircleImageView sectionIcon;
    /**
     * Set only by the single-pack layout; the change handler refreshes the deadline text when an
     * event carries a matching goal.
     */
    private SingleGoalData singleGoalData;

    public GoalSectionListItemView(Context context) {
        super(context);
    }

    public GoalSectionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalSectionListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindMultiplePacks(SetGoalSectionDataContext itemDataContext) {
        goalTextView.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        packContainer.bind(itemDataContext);
        // The row's own click expands or collapses the packs; opening a specific goal is left to
        // each pack view's listener set in the container.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePackContainerAnimated();
            }
        });
    }

    private void bindSinglePack(SetGoalSectionDataContext itemDataContext) {
        singleGoalData = itemDataContext.getGoalData().get(0);
        goalTextView.setText(itemDataContext.getDeadlineTextFor(getContext(), singleGoalData));
        goalTextView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        setOnClickListener(itemDataContext.getSetGoalOnClick(singleGoalData));
        // Collapses the container so a row reused from a multi-pack item does not keep showing
        // stale packs.
        packContainer.hide();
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
     * Reads and flips the expanded flag kept in the context, which GoalPackViewContainer.bind
     * later reads to restore the state without animation.
     */
    private void togglePackContainerAnimated() {

        if (itemDataContext.isExpanded()) {
            itemDataContext.setExpanded(false);
            packContainer.hideAnimated();
        } else {
            itemDataContext.setExpanded(true);
            packContainer.showAnimated();
        }
    }

    public void bind(SetGoalSectionDataContext itemDataContext) {
        this.itemDataContext = itemDataContext;
        // Cleared first because only the single-pack branch sets it again; otherwise a reused row
        // would keep comparing events against its former goal.
        this.singleGoalData = null;
        sectionIcon.bind(itemDataContext);
        titleTextView.setText(itemDataContext.getTitle());
        final List<SingleGoalData> goalData = itemDataContext.getGoalData();

        // The three checks split by size into zero, one and more than one, so exactly one layout
        // is applied for any list.
        if (goalData.size() == 0) {
            bindZeroPack();
        }

        if (goalData.size() == 1) {
            bindSinglePack(itemDataContext);
        }

        if (goalData.size() > 1) {
            bindMultiplePacks(itemDataContext);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with unregister in onDetachedFromWindow so the bus holds the row only while it is
        // attached to a window.
        UybEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(GoalChangedEvent goalChangedEvent) {
        // Just the deadline line is rebuilt through the context; title, icon and layout stay as
        // bound.
        if (goalChangedEvent.goalData.isSame(singleGoalData)) {
            goalTextView.setText(itemDataContext.getDeadlineTextFor(getContext(), singleGoalData));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        packContainer = ViewGetterUtils.findView(this, R.id.goal_section_item_view_pack_container, GoalPackViewContainer.class);
        arrowView = ViewGetterUtils.findView(this, R.id.goal_section_item_view_arrow, View.class);
        packContainer.setArrowView(arrowView);
        goalTextView = ViewGetterUtils.findView(this, R.id.goal_section_item_goalText, TextView.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.goal_section_item_title, TextView.class);
        sectionIcon = ViewGetterUtils.findView(this, R.id.goal_section_item_circleImageView, CircleImageView.class);
    }
}
