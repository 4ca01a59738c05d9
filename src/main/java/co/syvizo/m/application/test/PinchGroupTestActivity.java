/*
 * A test screen that lets a pinch gesture on one area scale a content view, with two seek bars to
 * tune the horizontal and vertical pinch factors while testing. onCreate reads an optional boolean
 * extra and uses it only for the fade label text. It then sets both bars to 2.5 and 0.5 and hands
 * the same values to the detector. After that, every bar change sends a new factor pair to the
 * detector. Each factor is the bar's integer progress divided by CONVERT_PERCENT, so each bar
 * moves in steps of 0.1.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.m.alg.puzzle.seelessoften.SeeLessOftenScaleContent;
import co.syvizo.m.alg.puzzle.seelessoften.data.PinchDetector;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PinchGroupTestActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(PinchGroupTestActivity.class);

    /**
     * Key of the boolean extra that PinchTestActivity sets; the label reads ACTIVE when the extra
     * is true or missing.
     */
    public static final String PINCH_EXTRA = "fade";
    private PinchDetector pinchDetector;
    private SeekBar seekBarX;
    private SeekBar seekBarY;
    private TextView tvX;
    private TextView tvY;
    /**
     * Divisor that turns seek bar progress into a factor, so progress 25 becomes 2.5.
     */
    public static final float CONVERT_PERCENT = 10F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_group_test);

        Intent startingIntent = getIntent();

        // Default used when the activity is started without an intent or without the extra.
        boolean fadeEnabled = true;

        if (null != startingIntent) {
            if (startingIntent.hasExtra(PINCH_EXTRA))
                fadeEnabled = startingIntent.getBooleanExtra(PINCH_EXTRA, true);
        }

        View pinchArea = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_pinchArea, View.class);
        TextView fadeTV = ViewGetterUtils.findView(this, R.id.pinch_fade, TextView.class);
        SeeLessOftenScaleContent scaleableExercises = ViewGetterUtils.findView(this, R.id.puzzle_view_group_scale_content, SeeLessOftenScaleContent.class);
        PuzzleViewGroup puzzleViewGroup = ViewGetterUtils.findView(this, R.id.testPuzzleView, PuzzleViewGroupMc.class);
        View contentView = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_exercise_content, View.class);
        TextView puzzletext = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_exercise, TextView.class);

        seekBarX = ViewGetterUtils.findView(this, R.id.pinch_factor_seekbarX, SeekBar.class);
        seekBarY = ViewGetterUtils.findView(this, R.id.pinch_factor_seekbarY, SeekBar.class);
        tvX = ViewGetterUtils.findView(this, R.id.pinchFactorTVX, TextView.class);
        tvY = ViewGetterUtils.findView(this, R.id.pinchFactorTVY, TextView.class);

        // X progress 0 to 100 gives factors 0.0 to 10.0; onProgressChanged raises 0 to 1, so a
        // user drag bottoms out at 0.1.
        seekBarX.setMax(100);
        seekBarX.setProgress((int)(CONVERT_PERCENT * 2.5F));
        seekBarX.setOnSeekBarChangeListener(this);
        tvX.setText("Current X factor: " + ((float)seekBarX.getProgress() / CONVERT_PERCENT));

        fadeTV.setText("FADEOUT IS: " + ((fadeEnabled) ? "ACTIVE" : "DEACTIVATED"));

        // Y progress 0 to 20 gives factors up to 2.0.
        seekBarY.setMax(20);
        seekBarY.setProgress((int)(CONVERT_PERCENT * 0.5F));
        seekBarY.setOnSeekBarChangeListener(this);
        tvY.setText("Current Y factor: " + ((float)seekBarY.getProgress() / CONVERT_PERCENT));

        contentView.setVisibility(View.VISIBLE);
        puzzletext.setText("<- Pinch me ->");

        pinchDetector = PinchDetector.create(this, scaleableExercises);
        // These two values must stay in step with the starting bar positions above, or the labels
        // will show factors the detector is not using.
        pinchDetector.setPinchFactor(2.5F, 0.5F);
        // The detector receives every touch on the pinch area as its OnTouchListener.
        pinchArea.setOnTouchListener(pinchDetector);
    }

    /**
     * Handles both bars; the bar's identity picks which factor changes, and the other bar's
     * current progress supplies the second factor. For example, dragging X to 30 while Y is at 5
     * calls setPinchFactor(3.0, 0.5).
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress 0 is raised to 1 so the changed factor is never 0, while the bar itself still
        // shows 0.
        if (progress==0)
            progress = 1;

        if (seekBar == seekBarX) {
            pinchDetector.setPinchFactor((float) progress / CONVERT_PERCENT, (float) seekBarY.getProgress() / CONVERT_PERCENT);
            tvX.setText("Current X factor: " + ((float)progress / CONVERT_PERCENT));
        }
        if (seekBar == seekBarY) {
            pinchDetector.setPinchFactor((float) seekBarX.getProgress() / CONVERT_PERCENT, (float) progress / CONVERT_PERCENT);
            tvY.setText("Current Y factor: " + ((float)progress / CONVERT_PERCENT));
        }
    }

    /**
     * Factors are applied live on every change, so the start and end of a drag need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }



}
