/*
 * Shows the expanded meter: title, subtitle, speed gauge and the next-goal container, all filled
 * from one LearnOMeterContainerData. Child views are looked up in onFinishInflate. attachData
 * writes to them at once if that has already happened, using mTitle as the marker, and otherwise
 * stores the data for onFinishInflate to apply.
 */
package co.syvizo.m.learnometer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.data.LearnOMeterContainerData;
import co.syvizo.m.learnometer.data.LearningSpeedOMeterData;

/**
 * It doesn't care who it is bound to. Attach data via attachData(...)
 *
 * Shows the title, the gauge and the next goal.
 */
public class LearnOMeterView_Large extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(LearnOMeterView_Large.class);

    private TextView mTitle;
    private TextView mSubTitle;
    private SpeedView mGaugeView;

    private NextGoalInsideLearnOMeterView mNextGoalInfoContainer;

    // Constructor
    public LearnOMeterView_Large(Context context) {
        super(context);
    }

    public LearnOMeterView_Large(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnOMeterView_Large(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.mTitle = (TextView) this.findViewById(R.id.learnometer_title);
        this.mSubTitle = (TextView) this.findViewById(R.id.learnometer_title_sub);
        this.mGaugeView = (SpeedView) this.findViewById(R.id.learnometer_gauge_view);
        this.mNextGoalInfoContainer = (NextGoalInsideLearnOMeterView) this.findViewById(R.id.learnometer_next_goal_info_container);

        // Applies data that arrived through attachData before inflation finished.
        if(data != null) {
            doAttachData(data);
        }
    }

    private void doAttachData(LearnOMeterContainerData data) {
        this.mTitle.setText(data.getTitle(getContext()));
        this.mSubTitle.setText(data.getSubTitle(getContext()));

        mNextGoalInfoContainer.attachData(data.getGoal());

        // Make container click-able
        if (data.getSetGoalOnClickListener() != null) {
            // Without a listener from the data, any listener set earlier on the container is left
            // in place.
            mNextGoalInfoContainer.setOnClickListener(data.getSetGoalOnClickListener());
        }

        // GaugeView
        LearningSpeedOMeterData gaugeData = data.getLearningSpeedOMeterData();
        // The gauge is left untouched when the data carries no gauge data; the small view passes
        // false as the second argument where this view passes true.
        if (gaugeData != null) {
            this.mGaugeView.attachScaleData(gaugeData, true);
        }
    }

    private LearnOMeterContainerData data;
    public void attachData(LearnOMeterContainerData data) {
        // mTitle is non-null only after onFinishInflate, so it signals whether the child views can
        // be written to yet.
        if (this.mTitle != null) {
            doAttachData(data);
        } else {
            // View not initialized, save information, so that they can be initialized
            // later when onFinishInflate() is called.
            this.data = data;
        }
    }
}
