/*
 * Provides one text line of the goal widget, which switches between a left-aligned goal deadline
 * and a right-aligned, button-styled label. attach picks the mode from whether a goal exists.
 * showAndAdjust and hide let the parent use the same view as an "adjust goals" action or remove
 * it.
 */
package co.syvizo.m.learnometer.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class GoalWidgetTextView extends TextView{

    public GoalWidgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetTextView(Context context) {
        this(context, null);
    }

    public GoalWidgetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The same horizontal padding goes on both sides and the vertical padding is zeroed. It is
        // applied once after inflation, and later restyling does not touch it.
        int left_right_padding = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);

        setPadding(left_right_padding, 0, left_right_padding, 0);

        if (isInEditMode()) {
            showAsButton();
        }
    }

    public void attach(LearningGoal learningGoal) {
        if (learningGoal != null) {
            showGoalInfo(learningGoal);
        } else {
            showAsButton();
        }
    }

    private void showGoalInfo(LearningGoal learningGoal) {
        setTextAppearance(getContext(), R.style.body_regular_dark);
        // Caps are turned off explicitly here because neither button mode resets them.
        setAllCaps(false);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setText(learningGoal.getFormattedPackGoalDeadline());
    }

    /**
     * Used when there is no goal and as the layout-editor preview. It does not change visibility,
     * so a line hidden earlier stays hidden.
     */
    private void showAsButton() {
        setTextAppearance(getContext(), R.style.text_button_action_button);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setText(R.string.activity_set_goal_textForPacksWithoutGoal);
    }

    /**
     * Unlike showAsButton, this also makes the view visible, which undoes an earlier hide.
     */
    public void showAndAdjust() {
        setVisibility(VISIBLE);
        setTextAppearance(getContext(), R.style.text_button_action_button);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setText(R.string.adjust_goals);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
