/*
 * Shows a compact learning-speed summary: a subtitle text view and a speed gauge, both filled from
 * one data object. Data may arrive before or after inflation. attachData renders at once when the
 * children are bound, and otherwise keeps the data so that onFinishInflate can render it. When the
 * data reports that it cannot be shown, the whole view is collapsed instead.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.goals.LearningGoalWrapper;

public class SpeedometerViewSmall extends LinearLayout{
    private static final LLog LOG = LLogImpl.getLogger(SpeedometerViewSmall.class);

    private TextView itemsLearnedTextView;
    private SpeedView speedView;
    /**
     * Holds data passed to attachData before the children were bound. It is read only in
     * onFinishInflate and is never cleared.
     */
    private SpeedometerViewData speedometerViewData;

    public SpeedometerViewSmall(Context context) {
        super(context);
    }

    public SpeedometerViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedometerViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.itemsLearnedTextView = ViewGetterUtils.findView(this, R.id.speedometer_view_small_learnedItemsTextView, TextView.class);
        this.speedView = ViewGetterUtils.findView(this, R.id.speedometer_view_small_speedView, SpeedView.class);
        // Replays data stored by an earlier attachData call that ran before the child views
        // existed.
        if (speedometerViewData != null) {
            doAttachData(speedometerViewData);
        }
    }

    private void doAttachData(SpeedometerViewData speedometerViewData) {
        if (speedometerViewData.canShow()) {
            itemsLearnedTextView.setText(speedometerViewData.getSubTitle(getContext()));

            SpeedData speedData = speedometerViewData.getSpeedData();
            if (speedData != null) {
                // A null speed data leaves the gauge as it was rather than clearing it.
                speedView.attachScaleData(speedData, false);
            }

            LearningGoalWrapper learningGoalWrapper = speedometerViewData.getLearningGoalWrapper();
            // The subtitle background takes the goal status colour only when a wrapper exists and
            // has a goal; otherwise it falls back to the fixed teal colour resource.
            if (learningGoalWrapper != null && learningGoalWrapper.hasGoal()) {
                LearningGoalStatus learningGoalStatus = learningGoalWrapper.getState();
                itemsLearnedTextView.setBackgroundColor(learningGoalStatus.getColor(getContext()));
            } else {
                itemsLearnedTextView.setBackgroundColor(getResources().getColor(R.color.teal_v4));
            }
        } else {
            LOG.w("Invalid speedometerViewData, hiding view " + this.speedometerViewData);
            // GONE removes the view from layout entirely, and this class never sets it visible
            // again.
            setVisibility(GONE);
        }
    }

    public void attachData(SpeedometerViewData speedometerViewData) {
        // A non-null text view is the sign that onFinishInflate has already run and bound the
        // children.
        if (itemsLearnedTextView != null) {
            doAttachData(speedometerViewData);
        } else {
            LOG.v("View not inflated, storing data for delayed update");
            this.speedometerViewData = speedometerViewData;
        }
    }

}
