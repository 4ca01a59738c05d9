/*
 * Test screen for tuning pinch sensitivity on a puzzle view. A PinchDetector built for the
 * scale-content view receives touches from the indicator view, and two seek bars set its X and Y
 * pinch factors. The launching intent decides whether the content fades while it is scaled.
 */
package co.syvizo.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.puzzle.seelessoften.data.PinchDetector;
import co.syvizo.test.pinch.PuzzleViewScaleContent;

public class A943_PuzzleViewGroupPinchTestActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    private static final LLog LOG = LLogImpl.getLogger(A943_PuzzleViewGroupPinchTestActivity.class);

    /**
     * Boolean extra read in onCreate; when it is absent, fading stays on.
     */
    public static final String PINCH_EXTRA = "fade";
    /**
     * Seek bar progress is divided by this, so each step changes the pinch factor by 0.1.
     */
    public static final float CONVERT_PERCENT = 10f;

    private PinchDetector.Puzzle pinchDetector;

    private SeekBar seekBarX;
    private SeekBar seekBarY;
    private TextView tvX;
    private TextView tvY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a943_puzzleviewgroup_test_activity);
        boolean withFade = true;
        Intent i = getIntent();
        if (i != null && i.hasExtra(PINCH_EXTRA)) {
            withFade = i.getBooleanExtra(PINCH_EXTRA, true);
        }

        View pinchLayoutView = ViewGetterUtils.findView(this, R.id.pinch_indicator, View.class);
        TextView tvWithFade = ViewGetterUtils.findView(this, R.id.pinch_fade, TextView.class);
        PuzzleViewScaleContent scaleContent = ViewGetterUtils.findView(this, R.id.scale_content, PuzzleViewScaleContent.class);
        View exerciseLayout = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_exercise_content, View.class);
        TextView exerciseText = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_exercise, TextView.class);

        seekBarX = ViewGetterUtils.findView(this, R.id.pinch_factor_seekbarX, SeekBar.class);
        seekBarY = ViewGetterUtils.findView(this, R.id.pinch_factor_seekbarY, SeekBar.class);
        tvX = ViewGetterUtils.findView(this, R.id.pinchFactorTVX, TextView.class);
        tvY = ViewGetterUtils.findView(this, R.id.pinchFactorTVY, TextView.class);

        // A range of 0 to 100 gives X factors up to 10.0; progress 25 shows 2.5, matching the
        // initial setPinchFactor below.
        seekBarX.setMax(100);
        seekBarX.setProgress(25);
        seekBarX.setOnSeekBarChangeListener(this);
        tvX.setText("Current X factor: " + ((float)seekBarX.getProgress()) / CONVERT_PERCENT);

        tvWithFade.setText("FADEOUT IS: " + ((withFade) ? "ACTIVE" : "DEACTIVATED"));

        // A range of 0 to 20 gives Y factors up to 2.0; progress 5 shows 0.5, matching the initial
        // Y factor.
        seekBarY.setMax(20);
        seekBarY.setProgress(5);
        seekBarY.setOnSeekBarChangeListener(this);
        tvY.setText("Current Y factor: " + ((float)seekBarY.getProgress()) / CONVERT_PERCENT);

        exerciseLayout.setVisibility(View.VISIBLE);
        exerciseText.setText("<- Pinch me ->");

        // The fade choice is applied to the content before the detector is built around it.
        scaleContent.setWithFade(withFade);
        pinchDetector = PinchDetector.Factory.createIn(this).forPuzzle(scaleContent);

        pinchDetector.setPinchFactor(2.5f, 0.5f);
        // Touches on the indicator view, not on the scaled content itself, drive the detector.
        pinchLayoutView.setOnTouchListener(this.pinchDetector);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Clamps a zero position to 1, so the factor sent for the moved bar is at least 0.1; the
        // other axis is read straight from its own bar.
        if(progress == 0) progress = 1;
        if(seekBar == seekBarX)
        {
            // Both factors are passed together because setPinchFactor takes X and Y at once; only
            // the moved bar's value comes from progress.
            pinchDetector.setPinchFactor(((float)progress) / CONVERT_PERCENT, ((float) seekBarY.getProgress()) / CONVERT_PERCENT);
            tvX.setText("Current X factor: " + ((float)progress) / CONVERT_PERCENT);
        }
        if(seekBar == seekBarY)
        {
            pinchDetector.setPinchFactor(((float)seekBarX.getProgress()) / CONVERT_PERCENT, ((float)progress) / CONVERT_PERCENT);
            tvY.setText("Current Y factor: " + ((float)progress) / CONVERT_PERCENT);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
