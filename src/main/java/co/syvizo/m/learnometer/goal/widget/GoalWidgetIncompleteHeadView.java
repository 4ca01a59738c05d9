/*
 * Head of the goal widget while the next goal is still running, coloured by how the learning pace
 * compares with the goal. attach computes a LearningSpeedForGoalStatus from the goal once, and
 * then takes from it the title colour, the indicator text, the tint for the indicator background
 * and icon, and the view's background. The views and the rounded background drawable are fetched
 * in onFinishInflate, so attach is reached only through createFor after inflation.
 */
package co.syvizo.m.learnometer.goal.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class GoalWidgetIncompleteHeadView extends RelativeLayout {

    private TextView titleTextView;
    private TextView indicatorTextView;
    private ImageView iconView;
    /**
     * Loaded once per view in onFinishInflate and tinted again on each attach.
     */
    private Drawable indicatorBackgroundDrawable;

    public GoalWidgetIncompleteHeadView(Context context) {
        super(context);
    }

    public GoalWidgetIncompleteHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetIncompleteHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attach(LearningGoal next) {
        // Computed once so that every colour and the indicator text below come from the same
        // status.
        LearningSpeedForGoalStatus goalStatus = next.calculateSpeedOnContext();

        titleTextView.setTextColor(goalStatus.getTextColor(getContext()));
        indicatorTextView.setText(goalStatus.getGoalText(getContext()));
        // SRC_ATOP paints the status colour only where the drawable has pixels, so the rounded
        // shape is kept and only its colour changes.
        indicatorBackgroundDrawable.setColorFilter(goalStatus.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        indicatorTextView.setBackgroundDrawable(indicatorBackgroundDrawable);
        // The icon gets the same status colour as the indicator background, so the two match.
        iconView.setColorFilter(goalStatus.getColor(getContext()));

        setBackgroundColor(goalStatus.getInSectionBackgroundColorResId(getContext()));
    }

    public static View createFor(ViewGroup container, LearningGoal next) {
        GoalWidgetIncompleteHeadView view = (GoalWidgetIncompleteHeadView) LayoutInflater.from(container.getContext()).inflate(R.layout.goal_widget_incomplete_head, container, false);
        view.attach(next);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.goal_widget_head_titleTextView);
        indicatorTextView = (TextView) findViewById(R.id.goal_widget_head_indicatorTextView);
        iconView = (ImageView) findViewById(R.id.goal_widget_head_iconView);
        indicatorBackgroundDrawable = getResources().getDrawable(R.drawable.next_goal_background_rounded_edges);

    }

}
