/*
 * Builds the body of the goal widget for a goal still in progress. It shows the goal's formatted
 * pack-and-deadline text and a fixed "adjust goals" button label. createFor inflates the layout
 * and then calls attach. attach depends on onFinishInflate having already found both text views.
 */
package co.syvizo.m.learnometer.goal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class GoalWidgetIncompleteBodyView extends LinearLayout {

    private TextView packTitleTextView;
    private TextView buttonTextView;

    public static View createFor(ViewGroup parent, LearningGoal goal) {
        final GoalWidgetIncompleteBodyView view = (GoalWidgetIncompleteBodyView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.goal_widget_incomplete_body, parent, false);
        view.attach(goal);
        return view;
    }

    public GoalWidgetIncompleteBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetIncompleteBodyView(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public GoalWidgetIncompleteBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        packTitleTextView = ViewGetterUtils.findView(this, R.id.goal_widget_incomplete_body_packTitle, TextView.class);
        buttonTextView = ViewGetterUtils.findView(this, R.id.goal_widget_incomplete_body_button, TextView.class);
    }

    /**
     * Must be called only after inflation, because the text views come from onFinishInflate; only
     * the button's text is set here, not a click action.
     */
    public void attach(LearningGoal goal) {
        packTitleTextView.setText(goal.getFormattedPackGoalDeadline());
        buttonTextView.setText(R.string.adjust_goals);
    }
}
