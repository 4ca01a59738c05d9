/*
 * Shows the large speedometer card: a subtitle, a SpeedView gauge and an embedded
 * SpeedometerGoalView, all fed from one SpeedometerViewData. attachData passes the same data to
 * each child. Unlike the goal view, it does not delay binding, so it must be called after
 * onFinishInflate has filled in the child fields, and with non-null data.
 */
package co.syvizo.m.learnometer.shoutbar.speedview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.shoutbar.speedview.SpeedView;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;

public class SpeedometerViewLarge extends LinearLayout {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerViewLarge.class, true);

    // --------------------------------------------------------
    // Members
    // --------------------------------------------------------

    private TextView mSubTitle;
    private SpeedView speedView;
    private SpeedometerGoalView speedometerGoalView;


    // ------------------------------------------------------
    // Constructors
    // ------------------------------------------------------

    public SpeedometerViewLarge(Context context) {
        super(context);
    }

    public SpeedometerViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedometerViewLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ------------------------------------------------------
    // Interface
    // ------------------------------------------------------

    public void attachData(SpeedometerViewData data) {
        LOG.v("bind");

        // data is dereferenced directly here, so null data or a call before inflation throws.
        this.mSubTitle.setText(data.getSubTitle(getContext()));

        // The goal view chooses between its goal and no-goal states by itself.
        speedometerGoalView.attachData(data);

        // Passes true where the small variant passes false for the same scale data.
        speedView.attachScaleData(data.speedData, true);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The fields are filled here and are the ones attachData depends on; all three ids must
        // exist in the inflated layout.
        mSubTitle = (TextView) findViewById(R.id.speedometer_view_large_subTitle);
        speedView = (SpeedView) findViewById(R.id.speedometer_view_large_speedView);
        speedometerGoalView = (SpeedometerGoalView) findViewById(R.id.speedometer_view_large_nextGoalView);
    }
}
