/*
 * Builds the header of the goal widget for a goal still in progress, coloring it by the goal's
 * learning-speed status. createFor inflates the layout. onFinishInflate finds the title, indicator
 * and icon views and loads the rounded indicator background. attach then computes the status once
 * and applies its colors and text to every part.
 */
package co.syvizo.m.learnometer.goal.view;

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
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;

public class GoalWidgetIncompleteHeadView extends RelativeLayout {

    private TextView titleTextView;
    private TextView indicatorTextView;
    private ImageView iconView;
    private Drawable indicatorBackgroundDrawable;

    public static View createFor(ViewGroup parent, LearningGoal goal) {
        final GoalWidgetIncompleteHeadView view = (GoalWidgetIncompleteHeadView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.goal_widget_incomplete_head, parent, false);
        view.attach(goal);
        return view;
    }

    public GoalWidgetIncompleteHeadView(Context context) {
        super(context);
    }

    public GoalWidgetIncompleteHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetIncompleteHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.goal_widget_head_titleTextView);
        indicatorTextView = (TextView) findViewById(R.id.goal_widget_head_indicatorTextView);
        iconView = (ImageView) findViewById(R.id.goal_widget_head_iconView);
        // The background is kept in a field so attach can tint it before setting it on the
        // indicator text.
        indicatorBackgroundDrawable = getResources().getDrawable(R.drawable.next_goal_background_rounded_edges);
    }

    private void attach(final LearningGoal learningGoal) {
        // The status is computed once and its colors and texts are reused for every view below, so
        // all parts agree.
        final LearningSpeedForGoalStatus statusOfGoal = learningGoal.calculateLearningState();

        titleTextView.setTextColor(statusOfGoal.getTextColor(getContext()));
        indicatorTextView.setText(statusOfGoal.getGoalText(getContext()));
        // SRC_ATOP paints the status color only over the drawable's existing pixels, so the
        // rounded-edge shape is kept and just recolored.
        indicatorBackgroundDrawable.setColorFilter(statusOfGoal.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        indicatorTextView.setBackgroundDrawable(this.indicatorBackgroundDrawable);
        iconView.setColorFilter(statusOfGoal.getColor(getContext()));
        setBackgroundColor(statusOfGoal.getInSectionBackgroundColorResId(getContext()));
    }
}
