/*
 * Shows the next learning goal of a section as a row that is styled either as open or as finished.
 * onFinishInflate binds the child views and the click listeners. attachSection loads the goal
 * through LearningGoalDao and applies the matching style. A section passed in before inflation
 * finishes is stored and applied at the end of onFinishInflate. Clicking the row or its cross icon
 * passes a finished goal to LearningGoalDao.setDelete and hides the row.
 */
package co.syvizo.m.learnometer.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.goals.LearningGoalStatus;

import java.sql.SQLException;

public class NextGoalForSectionView extends RelativeLayout {

    private TextView mTitle;
    private TextView mIndicator;
    private ImageView mIcon;
    private ImageView mCross;
    private Drawable mIndicatorBackgroundDrawable;

    /**
     * Status captured from the loaded goal in attachSection; fillWithOpenStyle reads it, so it
     * must be set before applyDesign runs.
     */
    private LearningGoalStatus statusOfGoal;

    /**
     * Stays false until the child views are bound, so attachSection never styles null views.
     */
    private boolean inflateFinished = false;
    /**
     * Goal last returned by the DAO; null until attachSection runs after inflation, which the
     * click listener checks.
     */
    private LearningGoal learningGoalSteve;
    private Section section;

    // Constructors
    public NextGoalForSectionView(Context context) {
        super(context);
    }

    public NextGoalForSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextGoalForSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // Constructor end

    //region onFinishInflate()
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.section_next_goal_title);
        mIndicator = (TextView) findViewById(R.id.section_next_goal_indicator);
        mIcon = (ImageView) findViewById(R.id.section_next_goal_icon);
        mCross = (ImageView) findViewById(R.id.section_next_goal_cross_icon);
        // One drawable instance reused as the indicator background and re-tinted with the status
        // color on each open-style fill.
        mIndicatorBackgroundDrawable = this.getResources().getDrawable(R.drawable.ixxx_background_rounded_edges);

        // The row and the cross each get their own listener instance with identical behavior.
        setOnClickListener(this.getDismissClickListener());
        mCross.setOnClickListener(this.getDismissClickListener());
        inflateFinished = true;
        // Replays a section that was attached before the child views existed.
        if(section != null) this.attachSection(section);
    }
    //endregion

    //region Listeners
    private OnClickListener getDismissClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while no goal is loaded or the goal is still open.
                if(learningGoalSteve != null) {
                    if(learningGoalSteve.isGoalFinished()) {
                        dismissViewAndSetGoalDeleted();
                    }
                }
            }
        };
    }
    //endregion

    //region Attach Data
    public void attachSection(Section s) {
        section = s;
        // Before inflation only the section is stored; onFinishInflate calls back into this
        // method.
        if(inflateFinished) {
            getLearningGoalForSection();
            // When no goal is found, visibility and content are left as they were.
            if (learningGoalSteve != null) {
                // Read here because fillWithOpenStyle, reached through applyDesign, depends on it.
                statusOfGoal = learningGoalSteve.getStatus();

                setVisibility(View.VISIBLE);
                // applyDesign overrides the visibility set just above, so a finished goal ends up
                // GONE.
                applyDesign(learningGoalSteve.isGoalFinished());

                // The deadline text is shown in both styles; only its color differs.
                mTitle.setText(learningGoalSteve.getFormatedDeadline());
            }
        }
    }
    //endregion

    private void getLearningGoalForSection() {
        try {
            // On SQLException the error is reported and the row hidden, and learningGoalSteve
            // keeps its previous value.
            learningGoalSteve = LearningGoalDao.tryGetNextGoalForSection(section);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            setVisibility(View.GONE);
        }
    }

    private void applyDesign(boolean goalIsFinished) {
        // A finished goal gets the done style and is then hidden; an open goal is shown with
        // status colors.
        if(goalIsFinished) {
            fillWithDoneStyle();
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            fillWithOpenStyle();
        }

    }

    private void fillWithDoneStyle() {
        mIndicator.setVisibility(View.GONE);
        mCross.setVisibility(View.VISIBLE);
        mIcon.setImageResource(R.drawable.i777_checkmark);
        mTitle.setTextColor(getResources().getColor(R.color.grey_medium_v4));
        mIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        mCross.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        setBackgroundColor(getResources().getColor(R.color.white_v4));
    }

    private void dismissViewAndSetGoalDeleted() {
        // The DAO call runs first, and the row is hidden only after it returns.
        setLearningGoalDeleted();
        setVisibility(View.GONE);
    }

    private void setLearningGoalDeleted() {
        LearningGoalDao.setDelete(learningGoalSteve);
    }

    private void fillWithOpenStyle() {
        mIndicator.setVisibility(View.VISIBLE);
        mCross.setVisibility(View.GONE);
        mTitle.setTextColor(statusOfGoal.getTextColor(getContext()));
        mIndicator.setText(statusOfGoal.getGoalText(getContext()));
        // SRC_ATOP tints only the opaque pixels of the rounded background, so its shape is kept
        // while its color follows the status.
        mIndicatorBackgroundDrawable.setColorFilter(statusOfGoal.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        mIndicator.setBackgroundDrawable(mIndicatorBackgroundDrawable);
        mIcon.setColorFilter(statusOfGoal.getColor(getContext()));
        setBackgroundColor(statusOfGoal.getInSectionBackgroundColorResId(getContext()));
    }
}
