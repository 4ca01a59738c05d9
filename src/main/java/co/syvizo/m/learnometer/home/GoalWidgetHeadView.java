/*
 * Renders the header of the goal widget, where the title, icon and a rounded indicator label are
 * tinted to match the status of the next learning goal. When there is no goal, the header is
 * greyed out and shows a "no goal" label. Child views and the indicator drawable are bound in
 * onFinishInflate, so attach must only be called after inflation. In the layout editor, the grey
 * no-goal style is shown as a preview.
 */
package co.syvizo.m.learnometer.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;

public class GoalWidgetHeadView extends RelativeLayout{
    private TextView mTitle, mIndicator;
    private ImageView mIcon;

    /**
     * A single drawable instance that is re-tinted on each styling call and reassigned as the
     * indicator background.
     */
    private Drawable mIndicatorBackgroundDrawable;

    public GoalWidgetHeadView(Context context) {
        super(context);
    }

    public GoalWidgetHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.next_goal_head_title);
        mIndicator = (TextView) findViewById(R.id.next_goal_head_indicator);
        mIcon = (ImageView) findViewById(R.id.next_goal_head_icon);

        // Loaded once here, and both styling methods depend on it being non-null.
        mIndicatorBackgroundDrawable = getResources().getDrawable(R.drawable.next_goal_background_rounded_edges);

        if (isInEditMode()) {
            styleWithNotSet();
        }
    }

    public void attach(LearningGoal learningGoal) {
        if (learningGoal != null) {
            // The status is computed from the goal on every attach, so repeated calls reflect
            // current progress.
            LearningSpeedForGoalStatus statusOfGoal = learningGoal.calculateSpeedOnContext();
            styleWith(statusOfGoal);
        } else {
            styleWithNotSet();
        }
    }

    private void styleWithNotSet() {
        mTitle.setTextColor(getResources().getColor(R.color.grey_medium_v4));
        mIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        mIndicator.setText(R.string.learning_goal_widget_no_goal);
        // SRC_ATOP keeps the drawable's rounded shape and replaces only its colour with the grey
        // tint.
        mIndicatorBackgroundDrawable.setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.SRC_ATOP);
        mIndicator.setBackgroundDrawable(mIndicatorBackgroundDrawable);
        setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
    }

    /**
     * The goal's status supplies every colour and the label text. The title has its own text
     * colour, while the indicator and the icon share one status colour.
     */
    private void styleWith(LearningSpeedForGoalStatus statusOfGoal) {
        mTitle.setTextColor(statusOfGoal.getTextColor(getContext()));
        mIndicator.setText(statusOfGoal.getGoalText(getContext()));
        mIndicatorBackgroundDrawable.setColorFilter(statusOfGoal.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        mIndicator.setBackgroundDrawable(mIndicatorBackgroundDrawable);
        mIcon.setColorFilter(statusOfGoal.getColor(getContext()));
        setBackgroundColor(statusOfGoal.getInSectionBackgroundColorResId(getContext()));
    }
    
}
