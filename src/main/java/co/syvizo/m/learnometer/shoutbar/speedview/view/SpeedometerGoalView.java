/*
 * Shows the goal panel of the speedometer in one of two states: the goal deadline with an
 * indicator colored by goal status, or a grey "no goal" prompt with a set-goal button. Binding and
 * inflation can happen in either order. attachData always stores the data, but it only updates the
 * views once the child views have been looked up. onFinishInflate looks up the children and then
 * calls attachData again with the stored data. Tapping the set-goal button raises a skip request
 * and then opens either the welcome screen or the goal-setting screen, depending on whether any
 * packs are installed.
 */
package co.syvizo.m.learnometer.shoutbar.speedview.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.setgoal.activities.SetGoalActivity;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;

public class SpeedometerGoalView extends RelativeLayout {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerGoalView.class, true);

    // --------------------------------------------------------
    // Members
    // --------------------------------------------------------
    private Drawable backgroundDrawable;
    /**
     * The child views stay null until onFinishInflate runs; attachData treats a null indicator as
     * the sign that the lookup has not happened yet.
     */
    private TextView title;
    private TextView subTitle;
    private ImageView imageView;
    private TextView indicator;

    /**
     * Visible only in the no-goal state; it is hidden again as soon as a goal is bound.
     */
    private View setGoalButton;

    /**
     * Holds the last value passed to attachData, which may be null, so that onFinishInflate can
     * bind it later.
     */
    private SpeedometerViewData data;

    // ------------------------------------------------------
    // Constructor
    // ------------------------------------------------------

    public SpeedometerGoalView(Context context) {
        super(context);
    }

    public SpeedometerGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedometerGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Navigation goes to the welcome screen when PackDao reports no packs installed, and to the
     * goal-setting screen otherwise; both are started with this view's context.
     */
    private void executeSetGoalClick() {
        LOG.v("executeSetGoalClick");

            if (PackDao.hasNoPacksInstalled()) { // go when no special pack installed
                LOG.v("PackDao.hasNoPacksInstalled() -- WelcomeActivity");
                WelcomeActivity.start(getContext());
            } else { // go to setgoalactivity
                LOG.v("PackDao.hasPacksInstalled() -- SetGoalActivity");
                SetGoalActivity.start(getContext());
            }
    }

    // ------------------------------------------------------
    // Interface
    // ------------------------------------------------------

    public void attachData(SpeedometerViewData data) {
        LOG.v("bind");
        this.data = data;

        // The data is already stored above, so returning here delays the binding rather than
        // dropping it, and onFinishInflate replays it.
        if (indicator == null) {
            LOG.i("Not inflated yet, will delay bind");
            return;
        }

        LOG.i("bind" + this.data);
        // With null data every view keeps whatever state it was last bound to.
        if (this.data == null) {
            return;
        }

        LearningGoal learningGoal = data.getLearningGoal();
        if (learningGoal != null) {
            LOG.i("data.hasGoal()");
            // Has Data
            subTitle.setText(learningGoal.getFormattedPackGoalDeadline());

            indicator.setVisibility(VISIBLE);
            subTitle.setVisibility(VISIBLE);
            setGoalButton.setVisibility(GONE);
            title.setTextColor(getResources().getColor(R.color.white_v4));

            // speedState supplies the indicator text and one status color, which tints the
            // indicator background and the icon; the view background gets its own speedometer
            // color.
            LearningSpeedForGoalStatus speedForGoalStatus = this.data.speedState;
            indicator.setText(speedForGoalStatus.getGoalText(getContext()));
            // SRC_ATOP tints only the drawable's opaque pixels and keeps its rounded shape; the
            // same drawable instance is reused, so each bind replaces the previous filter.
            backgroundDrawable.setColorFilter(speedForGoalStatus.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);

            indicator.setBackgroundDrawable(backgroundDrawable);

            imageView.setColorFilter(speedForGoalStatus.getColor(getContext()));
            setBackgroundColor(speedForGoalStatus.getSpeedOMeterBackgroundColor(getContext()));

            title.setText(R.string.s1109_learnometer_next_goal);

        } else {
            // No goal: hide the deadline and indicator, show the button, and switch the title,
            // icon and background to grey.
            LOG.i("data.hasNoGoal()");
            indicator.setVisibility(GONE);
            subTitle.setVisibility(GONE);
            setGoalButton.setVisibility(VISIBLE);

            // A new listener is set on every bind into this state, replacing the previous one.
            setGoalButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipRequestEvent.raise(SkipSource.SetGoalOnClick);
                    executeSetGoalClick();
                }
            });

            title.setText(
                    getContext().getString(R.string.s1115_learnometer_no_goal_set_info)
            );
            title.setTextColor(getResources().getColor(R.color.grey_medium_v4));
            imageView.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
            setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Loaded once per inflation and then recolored on each bind with a goal.
        backgroundDrawable = getResources().getDrawable(R.drawable.next_goal_background_rounded_edges);

        title = (TextView) findViewById(R.id.speedometer_goal_titleText);
        subTitle = (TextView) findViewById(R.id.speedometer_goal_subTitle);
        imageView = (ImageView) findViewById(R.id.speedometer_goal_iconView);
        indicator = (TextView) findViewById(R.id.speedometer_goal_indicator);
        setGoalButton = findViewById(R.id.speedometer_goal_setGoalButton);

        // Replays any data that arrived before inflation; if none has arrived, this returns at the
        // null check.
        attachData(this.data);
    }
}
