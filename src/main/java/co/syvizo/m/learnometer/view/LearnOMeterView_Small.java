/*
 * Shows the compact meter: a text line with the subtitle and a small gauge, with the text
 * background colored by the goal's status, or teal when there is no goal. Like the large view,
 * attachData writes straight to the children once onFinishInflate has found them, and otherwise
 * stores the data for that callback to apply.
 */
package co.syvizo.m.learnometer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.learnometer.data.LearnOMeterContainerData;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.goals.LearningGoalWrapper;
import co.syvizo.m.learnometer.data.LearningSpeedOMeterData;

/**
 * It doesn't care who it is bound to. Attach data via attachData(...)
 */
public class LearnOMeterView_Small extends LinearLayout {

    // Members
    private TextView mItemsLernedTextView;
    private SpeedView mGaugeView;

    // Constructor

    public LearnOMeterView_Small(Context context) {
        super(context);
    }

    public LearnOMeterView_Small(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnOMeterView_Small(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.mItemsLernedTextView = (TextView) this.findViewById(R.id.learnometer_small_text);
        this.mGaugeView = (SpeedView) this.findViewById(R.id.learn_o_meter_small_gauge_view);
        // Applies data stored by attachData before inflation finished.
        if(this.data != null) {
            doAttachData(data);
        }
    }

    private void doAttachData(LearnOMeterContainerData containerData) {
        mItemsLernedTextView.setText(containerData.getSubTitle(getContext()));

        LearningSpeedOMeterData gaugeData = containerData.getLearningSpeedOMeterData();
        if (gaugeData != null) {
            this.mGaugeView.attachScaleData(gaugeData, false);
        }

        LearningGoalWrapper learningGoalWrapper = containerData.getGoal();
        // A wrapper that is null or reports no goal falls back to teal, so every attach sets the
        // background in one branch or the other.
        if(learningGoalWrapper != null && learningGoalWrapper.hasGoal()) {
            LearningGoalStatus state = learningGoalWrapper.getState();
            mItemsLernedTextView.setBackgroundColor(state.getColor(getContext()));
        } else {
            mItemsLernedTextView.setBackgroundColor(getResources().getColor(R.color.teal_v4));
        }
    }

    /**
     * Initialized with this data, when the view is not loaded yet;
     * applied later in onFinishInflate().
     */
    private LearnOMeterContainerData data;
    public void attachData(LearnOMeterContainerData data) {
        // The text view's presence marks that onFinishInflate has run; from then on data is
        // applied directly and not stored.
        if (this.mItemsLernedTextView != null) {
            this.doAttachData(data);
        } else {
            this.data = data;
        }
    }

}
