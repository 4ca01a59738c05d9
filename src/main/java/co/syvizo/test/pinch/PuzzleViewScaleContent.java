/*
 * Layout that acts as a PinchListener and scales itself around the pinch focus while a pinch runs,
 * fading out below PINCH_BORDER when withFade is set. A completed pinch shrinks it to zero and
 * restores it after a second; an aborted one animates back to full size.
 */
package co.syvizo.test.pinch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PuzzleViewScaleContent extends RelativeLayout implements PinchDetector.PinchListener {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewScaleContent.class);


    private boolean withFade = true;

    public PuzzleViewScaleContent(Context context) {
        super(context);
    }

    public PuzzleViewScaleContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewScaleContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPinchExecuted() {
        if(withFade) {
            // Both branches animate scale to 0 over 250 ms; only the fading one also drives alpha
            // to 0.
            this.animate().scaleX(0).scaleY(0).alpha(0).setDuration(250).start();
        } else {
            this.animate().scaleX(0).scaleY(0).setDuration(250).start();
        }
        // After 1000 ms, well past the 250 ms animation, scale and alpha are reset directly so the
        // next pinch starts from full size.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setScaleX(1);
                setScaleY(1);
                if(withFade) {
                    setAlpha(1);
                }
            }
        }, 1000);
    }

    @Override
    public void onPinchStopped() {
        animate().scaleX(1).scaleY(1).alpha(1f).setDuration(500).start();
    }

    @Override
    public void onPinching(final float scale, float centerX, float centerY) {
        this.setPivotX(centerX);
        this.setPivotY(centerY);
        post(new Runnable() {
            @Override
            public void run() {
                   setScaleX(scale);
                   setScaleY(scale);
                   if(withFade && scale <= PinchDetector.Puzzle.PINCH_BORDER) {
                       // Alpha falls linearly below the border, e.g. scale 0.275 gives 0.5.
                       setAlpha(scale / PinchDetector.Puzzle.PINCH_BORDER);
                    }

            }
        });
    }

    @Override
    public void onPinchBorderExceeded() {
        LOG.e("onPinchBorderExceeded()");
    }

    public void setWithFade(boolean withFade) {
        this.withFade = withFade;
    }
}
