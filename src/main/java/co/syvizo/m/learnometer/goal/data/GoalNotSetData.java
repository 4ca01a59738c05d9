/*
 * Widget data for when no goal is set. Both views are inflated from fixed layouts, and the head
 * view gets a rounded background tinted medium grey. It holds no goal, so the inherited dismiss
 * only logs an error, while the inherited click listener opens SetGoalActivity.
 */
package co.syvizo.m.learnometer.goal.data;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;

/**
 * A version of {@link GoalWidgetData}
 *
 * Represent the home widget in state 'not set', with call to action to set a goal.
 */
public class GoalNotSetData extends GoalWidgetData {

    public GoalNotSetData() {
        super(null);
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public View getBodyView(ViewGroup currentLayout) {
        // Inflating with attachToRoot false returns the view itself and leaves adding it to the
        // parent to the caller.
        return LayoutInflater.from(currentLayout.getContext())
                .inflate(R.layout.goal_widget_not_set_body, currentLayout, false);
    }

    @Override
    public View getHeadView(ViewGroup currentLayout) {
        View view = LayoutInflater.from(currentLayout.getContext())
                .inflate(R.layout.goal_widget_not_set_head, currentLayout, false);
        // Wrapping through DrawableCompat lets setTint apply on older platform versions as well.
        Drawable drawable = DrawableCompat.wrap(currentLayout.getResources().getDrawable(R.drawable.next_goal_background_rounded_edges));
        DrawableCompat.setTint(drawable, currentLayout.getResources().getColor(R.color.grey_medium_v4));

        View indicatorTextView = view.findViewById(R.id.goal_widget_not_set_head_indicatorTextView);
        // The tinted drawable goes only on the indicator text view, not on the whole head view.
        indicatorTextView.setBackground(drawable);
        return view;
    }
}
