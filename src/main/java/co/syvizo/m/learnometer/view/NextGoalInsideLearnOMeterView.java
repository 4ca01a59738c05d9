/*
 * Shows the learn-o-meter's next-goal box in one of two states. When no goal exists it shows a
 * prompt with a set-goal button. When a goal exists it shows its status text, subtitle and colors
 * taken from a LearningGoalWrapper. Each constructor inflates the layout, binds the children and
 * renders the empty state at once, so the box never appears unfilled. Both fill methods set the
 * same three visibilities and the title, so attachData can switch between states any number of
 * times.
 */
package co.syvizo.m.learnometer.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.goals.LearningGoalWrapper;

public class NextGoalInsideLearnOMeterView extends FrameLayout {

    private TextView mTitle;
    private TextView mSubTitle;
    private ImageView mIcon;
    private TextView mIndicator;
    private View mSetGoalButton;
    private Drawable mIndicatorBackgroundDrawable;

    // Constructors
    public NextGoalInsideLearnOMeterView(Context context) {
        super(context);
        init();
    }

    public NextGoalInsideLearnOMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NextGoalInsideLearnOMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    // Constructors end

    //region init()
    private void init() {
        View.inflate(getContext(), R.layout.v1102_learn_o_meter_next_goal, this);
        // A single drawable is reused as the indicator background and re-tinted for each state.
        mIndicatorBackgroundDrawable = getResources().getDrawable(R.drawable.ixxx_background_rounded_edges);

        mTitle = (TextView) findViewById(R.id.learnometer_next_goal_title);
        mSubTitle = (TextView) findViewById(R.id.learnometer_next_goal_sub_title);
        mIcon = (ImageView) findViewById(R.id.learnometer_next_goal_icon);
        mIndicator = (TextView) findViewById(R.id.learnometer_next_goal_indicator);
        mSetGoalButton = findViewById(R.id.learnometer_next_goal_btn);

        // Starts in the no-goal state until real data is attached.
        this.attachData(null);
    }
    //endregion

    public void attachData(LearningGoalWrapper data) {
        // The two conditions are exact complements, so exactly one fill method runs per call.
        if(data == null || (!data.hasGoal())) {
            this.fillWithoutData();
        }

        if(data != null && data.hasGoal()) {
            this.fillWithData(data);
        }
    }

    /**
     * Hides the status indicator and subtitle and shows the set-goal button with an informational
     * title.
     */
    private void fillWithoutData() {
        mIndicator.setVisibility(View.GONE);
        mSubTitle.setVisibility(View.GONE);
        mSetGoalButton.setVisibility(View.VISIBLE);
        mTitle.setText(this.getContext().getString(R.string.s1115_learnometer_no_goal_set_info));

        // The empty state borrows the FINISHED status colors for text, icon and background.
        mTitle.setTextColor(LearningGoalStatus.FINISHED.getTextColor(this.getContext()));
        mIcon.setColorFilter(LearningGoalStatus.FINISHED.getColor(this.getContext()));
        setBackgroundColor(LearningGoalStatus.FINISHED.getSpeedOMeterBackgroundColor(this.getContext()));
    }

    private void fillWithData(LearningGoalWrapper data) {
        mIndicator.setVisibility(View.VISIBLE);
        mSubTitle.setVisibility(View.VISIBLE);
        mSetGoalButton.setVisibility(View.GONE);

        // The title is white on the status-colored background; its text is set at the end of the
        // method.
        mTitle.setTextColor(getResources().getColor(R.color.white_v4));

        LearningGoalStatus state = data.getState();
        mIndicator.setText(state.getGoalText(this.getContext()));
        // SRC_ATOP tints only the drawn pixels of the rounded background with the status color.
        mIndicatorBackgroundDrawable.setColorFilter(state.getColor(this.getContext()), PorterDuff.Mode.SRC_ATOP);

        mIndicator.setBackgroundDrawable(mIndicatorBackgroundDrawable);
        mIcon.setColorFilter(state.getColor(this.getContext()));
        setBackgroundColor(state.getSpeedOMeterBackgroundColor(this.getContext()));

        // The wrapper supplies the goal description; the title itself is a fixed label.
        mSubTitle.setText(data.getNextGoalString());
        mTitle.setText(R.string.s1109_learnometer_next_goal);
    }

}
