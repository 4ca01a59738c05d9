/*
 * Expanded speedometer panel with a title, a sub-title carrying the current speed, a SpeedView
 * gauge and a SpeedometerGoalView. Data attached before inflation is stored and applied in
 * onFinishInflate; after inflation, attachData applies it at once. Data that cannot be shown makes
 * the panel hide itself.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SpeedometerViewLarge extends RelativeLayout {

    // ############################################################################################
    // Members
    // ############################################################################################

    private final static LLog LOG = LLogImpl.getLogger(SpeedometerViewLarge.class, true);

    private TextView mTitle;
    private TextView mSubTitle;
    private SpeedView speedView;
    private SpeedometerGoalView speedometerGoalView;
    /**
     * Holds data only if attachData ran before inflation; later calls bypass this field.
     */
    private SpeedometerViewData speedometerViewData;

    // ############################################################################################
    // Constructors and Initialization
    // ############################################################################################

    public SpeedometerViewLarge(Context context) {
        super(context);
    }

    public SpeedometerViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedometerViewLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ############################################################################################
    // Methods
    // ############################################################################################

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LOG.v("onFinishInflate");

        mTitle = (TextView) findViewById(R.id.speedometer_view_large_title);
        mSubTitle = (TextView) findViewById(R.id.speedometer_view_large_subTitle);
        speedView = (SpeedView) findViewById(R.id.speedometer_view_large_speedView);
        speedometerGoalView = (SpeedometerGoalView) findViewById(R.id.speedometer_view_large_nextGoalView);

        // Replays data that arrived before the child views were looked up.
        if (speedometerViewData != null) {
            doAttachData(speedometerViewData);
        }
    }

    private void doAttachData(SpeedometerViewData data) {
        LOG.v("doAttachData");

        // When no speed is available the panel is set GONE instead of being filled; this method
        // only ever sets GONE, never VISIBLE.
        if (data.canShow()) {
            mTitle.setText(data.getTitle(getContext()));
            mSubTitle.setText(data.getSubTitle(getContext()));

            speedometerGoalView.attachData(data.getLearningGoalWrapper());

            SpeedData speedData = data.getSpeedData();
            if (speedData != null) {
                // Labels are always requested, so the gauge draws the label numbers from the speed
                // data.
                speedView.attachScaleData(speedData, true);
            } else {
                LOG.d("speedData == null");
            }
        } else {
            LOG.w("Invalid speedometerViewData, hiding view " + data);
            setVisibility(GONE);
        }
    }


    // ############################################################################################
    // Public Methods
    // ############################################################################################

    public void attachData(SpeedometerViewData data) {
        // mTitle is non-null only after onFinishInflate, so it shows whether the children are
        // ready.
        if (this.mTitle != null) {
            doAttachData(data);
        } else {
            speedometerViewData = data;
        }
    }
}
