/*
 * Shows the next learning goal from a LearningGoalWrapper, or a prompt with a button to set one.
 * Child views are looked up in onFinishInflate, which then calls attachData with the stored data.
 * A call made before inflation therefore only stores its argument and takes effect later. With a
 * goal, the title, sub-title, status indicator and colours follow the goal's status. Without a
 * goal, a set-goal button replaces the indicator and sub-title and the FINISHED status colours are
 * used.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.events.SkipRequestEvent;
import co.syvizo.m.alg.events.SkipSource;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.goals.LearningGoalWrapper;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.learnometer.activites.SetGoalActivity;

public class SpeedometerGoalView extends RelativeLayout {

    // ############################################################################################
    // Members
    // ############################################################################################

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerGoalView.class, true);

    private TextView title;
    private TextView subTitle;
    private ImageView imageView;
    private TextView indicator;
    private View setGoalButton;

    /**
     * Loaded once and reused; it is re-tinted with the current status colour every time a goal is
     * shown.
     */
    private Drawable backgroundDrawable;
    /**
     * Last value passed to attachData, kept so onFinishInflate can apply it.
     */
    private LearningGoalWrapper data;

    // ############################################################################################
    // Constructors and Initialization
    // ############################################################################################

    public SpeedometerGoalView(Context context) {
        super(context);
    }

    public SpeedometerGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedometerGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ############################################################################################
    // Methods
    // ############################################################################################

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        backgroundDrawable = getResources().getDrawable(R.drawable.next_goal_background_rounded_edges);

        title = (TextView) findViewById(R.id.speedometer_goal_titleText);
        subTitle = (TextView) findViewById(R.id.speedometer_goal_subTitle);
        imageView = (ImageView) findViewById(R.id.speedometer_goal_iconView);
        indicator = (TextView) findViewById(R.id.speedometer_goal_indicator);
        setGoalButton = findViewById(R.id.speedometer_goal_setGoalButton);
        // Applies data that arrived before inflation; a null value leaves the inflated layout
        // untouched.
        attachData(data);
    }

    /**
     * Will fill the data into this view based on provided data
     * @param dataArg Data (Can be null)
     */
    public void attachData(LearningGoalWrapper dataArg) {
        LOG.v("attachData");
        // Stored before the inflation check so an early call is not lost.
        data = dataArg;

        // indicator stays null until onFinishInflate has looked up the children.
        if (indicator == null) {
            // We come from 'early attach'
            LOG.w("Not inflated yet, will delay attach");
        } else {
            LOG.i("attachData" + data);
            if (data == null) {
                // Do not attach if null
            } else {
                if (data.hasNoGoal()) {
                    LOG.i("data.hasNoGoal()");

                    indicator.setVisibility(GONE);
                    subTitle.setVisibility(GONE);
                    setGoalButton.setVisibility(VISIBLE);
                    // Each attach sets a new listener, replacing the previous one.
                    setGoalButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The skip event is raised on every tap, before choosing between the
                            // welcome screen (no packs installed) and the goal setup screen.
                            SkipRequestEvent.raise(SkipSource.SetGoalOnClick);
                            if (PackDao.hasNoPacksInstalled()) {
                                LOG.v("PackDao.hasNoPacksInstalled() -- Sending to home");
                                WelcomeActivity.start(getContext());
                            } else {
                                SetGoalActivity.start(getContext());
                            }
                        }
                    });

                    title.setText(getContext().getString(R.string.s1115_learnometer_no_goal_set_info));
                    title.setTextColor(LearningGoalStatus.FINISHED.getTextColor(getContext()));
                    imageView.setColorFilter(LearningGoalStatus.FINISHED.getColor(getContext()));
                    setBackgroundColor(LearningGoalStatus.FINISHED.getSpeedOMeterBackgroundColor(getContext()));
                } else {
                    LOG.i("data.hasGoal()");

                    indicator.setVisibility(VISIBLE);
                    subTitle.setVisibility(VISIBLE);
                    // Reverses the visibilities set in the no-goal branch, so the view can switch
                    // between the two layouts across attaches.
                    setGoalButton.setVisibility(GONE);
                    title.setTextColor(getResources().getColor(R.color.white_v4));

                    LearningGoalStatus state = data.getState();
                    indicator.setText(state.getGoalText(getContext()));

                    // SRC_ATOP tints only the drawable's opaque pixels, so the rounded shape stays
                    // and takes the status colour.
                    backgroundDrawable.setColorFilter(state.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
                    indicator.setBackgroundDrawable(backgroundDrawable);

                    imageView.setColorFilter(state.getColor(getContext()));
                    setBackgroundColor(state.getSpeedOMeterBackgroundColor(getContext()));

                    subTitle.setText(data.getNextGoalString());

                    title.setText(R.string.s1109_learnometer_next_goal);
                }
            }
        }
    }
}
