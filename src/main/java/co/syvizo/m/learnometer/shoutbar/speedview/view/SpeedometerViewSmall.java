/*
 * Shows the compact speedometer: a learned-items text over a SpeedView gauge. attachData sets the
 * text and the gauge scale, and then colors the text background. When a learning goal exists, the
 * color comes from the goal-status color; otherwise it is a fixed teal. Like the large variant, it
 * expects onFinishInflate to have run first and the data to be non-null.
 */
package co.syvizo.m.learnometer.shoutbar.speedview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.shoutbar.speedview.SpeedView;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;

public class SpeedometerViewSmall extends LinearLayout {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerViewSmall.class);

    // --------------------------------------------------------
    // Members
    // --------------------------------------------------------

    private TextView itemsLearnedTextView;
    private SpeedView speedView;

    // ------------------------------------------------------
    // Constructors
    // ------------------------------------------------------

    public SpeedometerViewSmall(Context context) {
        super(context);
    }

    public SpeedometerViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedometerViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ------------------------------------------------------
    // Interface
    // ------------------------------------------------------

    public void attachData(SpeedometerViewData data) {
        LOG.v("bind");
        // The same subtitle text as the large card, shown here as the learned-items label.
        this.itemsLearnedTextView.setText(data.getSubTitle(getContext()));
        speedView.attachScaleData(data.speedData, false);

        // data.speedState is read only when a goal exists; without a goal the status is never
        // consulted.
        if (data.getLearningGoal() != null) {
            LearningSpeedForGoalStatus speedForGoalStatus = data.speedState;
            itemsLearnedTextView.setBackgroundColor(speedForGoalStatus.getColor(getContext()));
        } else {
            // Fallback color used when there is no goal.
            itemsLearnedTextView.setBackgroundColor(getResources().getColor(R.color.teal_v4));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both child lookups happen here; attachData fails if it is called before this point.
        itemsLearnedTextView = ViewGetterUtils.findView(this, R.id.speedometer_view_small_learnedItemsTextView, TextView.class);
        speedView = ViewGetterUtils.findView(this, R.id.speedometer_view_small_speedView, SpeedView.class);
    }
}
