/*
 * Draws a countdown clock whose background disc loses a wedge as time passes, with a foreground
 * image drawn on top. startAnimation queues a tick on a Handler every 20 ms. Each tick derives the
 * wedge angle from wall-clock time since the start and requests a redraw. Once the timeout has
 * passed, ticking stops and the full circle is cleared. If a listener is set at that moment,
 * onTimeOut is called 500 ms later. Bitmaps come from BitmapCache and are rebuilt when the width
 * changes, and onDraw skips the clock until they exist.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class TimerClockImageView extends ImageView {

    private static final LLog LOG = LLogImpl.getLogger(TimerClockImageView.class);

    //-------------------------------------------------------------------------------
    // Clock Animation
    private Handler mHandler;
    /**
     * Elapsed time is measured from this wall-clock start, so late ticks do not make the angle
     * drift.
     */
    private long mAnimStartTime;
    private Runnable mTick;

    //-------------------------------------------------------------------------------
    // Clock
    private RectF clockRectF = new RectF();
    private Paint paintAlphaMask;
    /**
     * Degrees of the disc already cleared, from 0 up to 360.
     */
    private float angle = 0f;
    private Canvas clockCanvas;
    private BitmapDrawable clockForeground;
    private BitmapDrawable clockBackground;
    private BitmapDrawable clockBitmapDrawable;
    /**
     * Duration in milliseconds. Each tick divides by the current value, so addClockTimeOut during
     * a run slows the remaining sweep.
     */
    private long timeOutTime;
    private Runnable delayedTimeout;
    /**
     * Stops repeated startAnimation calls from restarting the clock. Only stopAnimation clears it.
     */
    private boolean animationStarted;
    private VocabularyReviewScreen.OnClockAction onClockAction;

    public TimerClockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        paintAlphaMask = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintAlphaMask.setColor(Color.BLACK);
        // The CLEAR transfer mode makes shapes drawn with this paint erase pixels to transparent
        // instead of painting black.
        paintAlphaMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paintAlphaMask.setStyle(Paint.Style.FILL);
    }


    public void startAnimation() {
        if (!animationStarted){
            animationStarted = true;
            setVisibility(VISIBLE);
            setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A zero or negative timeout is replaced by 500 ms, so the angle is always computed
            // against a positive duration.
            if (timeOutTime <= 0 ) {
                timeOutTime = 500;
            }

            delayedTimeout = new Runnable() {
                @Override
                public void run() {
                    getOnClockAction().onTimeOut();
                }
            };

            //-----------------------------------------------------------------------------------
            // clock animation
            mTick = new Runnable() {
                double tickTime;

                public void run() {
                    tickTime = System.currentTimeMillis() - mAnimStartTime;
                    // Example: with timeOutTime 2000 and 500 ms elapsed, the angle is 0.25 × 360 =
                    // 90 degrees, a quarter of the disc.
                    angle = (float) (( tickTime / timeOutTime ) * 360.0);

                    postInvalidate();
                    // The next tick is queued before the timeout check. The removeCallbacks call
                    // below cancels it once time is up.
                    mHandler.postDelayed(mTick, 20);

                    if (timeOutTime < tickTime) {
                        TimerClockImageView.this.mHandler.removeCallbacks(mTick);
                        // The last computed angle can overshoot 360, so it is pinned to a full
                        // circle.
                        angle = 360;
                        postInvalidate();
                        // The listener is checked here, but delayedTimeout reads it again when it
                        // runs 500 ms later.
                        if (getOnClockAction() != null) {
                            mHandler.postDelayed(delayedTimeout, 500);
                        }
                    }
                }
            };

            mAnimStartTime = System.currentTimeMillis();
            // Removing any pending tick before posting keeps only one tick chain running.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    public void stopAnimation() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(delayedTimeout);
        animationStarted = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, w, oldw, oldh);
        if (w != oldw && !isInEditMode()){
            measureAndInitClock();
        }
    }

    public void measureAndInitClock(){
        try{
            // The clock is a square of 90% of the measured width. For example, a width of 200 px
            // gives 180 px.
            int diameter = (int) (this.getMeasuredWidth() * 0.9f );

            clockForeground = findOrCreateClockForegroundBitmap(diameter);
            clockBackground = findOrCreateClockBackgroundBitmap(diameter);
            clockRectF.set(0, 0, diameter, diameter);
            clockBitmapDrawable = findOrCreateFinalClock(diameter);
            // This canvas draws into the cached final-clock bitmap, which createClockBitmap
            // redraws on every frame.
            clockCanvas = new Canvas(clockBitmapDrawable.getBitmap());
        }catch(IllegalStateException e){
            // When a cache call throws IllegalStateException, the error is logged and the
            // remaining fields keep their previous values. On a first failure they stay null, so
            // onDraw skips the clock.
            LOG.e(e.getMessage());
        }
    }

    private BitmapDrawable findOrCreateClockForegroundBitmap(int diameter){
         return findOrCreateBitmapWithReference(R.drawable.vocab_feedback_timer, "TimerClockImage.clockForeground", diameter);
    }

    private BitmapDrawable findOrCreateClockBackgroundBitmap(int diameter){
        return findOrCreateBitmapWithReference(R.drawable.vocab_feedback_timer_clock_layer, "TimerClockImage.clockBackground", diameter);
    }

    private BitmapDrawable findOrCreateFinalClock(int diameter){
        BitmapCache bitmapCache = BitmapCache.getInstance();
        return bitmapCache.findOrCreateBitmapByKey("TimerClockImage.finalClock", diameter, diameter);
    }

    private BitmapDrawable findOrCreateBitmapWithReference(int bitmapFrameworkResourceId, String bitmapInstanceName, int diameter){
        BitmapCache bitmapCache = BitmapCache.getInstance();
        return bitmapCache.findOrCreateBitmapByKeyWithReference(bitmapFrameworkResourceId, bitmapInstanceName, diameter, diameter);
    }

    protected Bitmap createClockBitmap() {

        // Each frame starts from a fully transparent bitmap, so no wedge from an earlier frame
        // remains.
        clockCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        clockCanvas.drawBitmap(clockBackground.getBitmap(), 0, 0, null);
        // clear the elapsed part of the clock
        clockCanvas.drawArc(clockRectF, -90, angle, true, paintAlphaMask);
        return clockBitmapDrawable.getBitmap();
    }

    protected void onDraw(Canvas canvas) {
        if (clockBackground != null && clockForeground != null){
            Bitmap clock = createClockBitmap();
            canvas.drawBitmap(clock, 0, 0, null);
            // The foreground is drawn after the cut background, so it is never erased.
            canvas.drawBitmap(clockForeground.getBitmap(), 0, 0, null);
        }

        // The ImageView's own drawable is drawn last, on top of the clock.
        super.onDraw(canvas);
    }

    public void setClockTimeOut(long millis){
        timeOutTime = millis;
    }

    public void addClockTimeOut(long millis){
        // This lengthens the current countdown relative to the same start time.
        timeOutTime += millis;
    }

    public void setOnClockAction(VocabularyReviewScreen.OnClockAction onClockAction) {
        this.onClockAction = onClockAction;
    }

    protected VocabularyReviewScreen.OnClockAction getOnClockAction() {
        return onClockAction;
    }
}
