/*
 * Draws a filled bar across the whole view and, once the view is sized, shrinks it from left to
 * right over a set duration, then reports expiry through TimeCallbackInterface. setAnimationValues
 * has to run before the first layout, because onSizeChanged starts the animation with whatever
 * duration and callback are stored at that moment. stopAnimation cancels the run, and the cancel
 * flag keeps the end callback from firing, so a stopped bar never reports expiry.
 */
package co.syvizo.modules.puzzle.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class ReviewScreenTimeProgressbar extends View implements
        ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenTimeProgressbar.class);

    private Paint drawPaint;
    private Rect drawRect = new Rect();
    private int maxWidth;
    private int drawWidth;

    private ObjectAnimator animator;
    private TimeCallbackInterface callbackInterface;
    private long animationTime;
    /**
     * Set on cancel and cleared on start. onAnimationEnd also runs after a cancel, and this flag
     * tells the two endings apart.
     */
    private boolean animationCanceled;


    public ReviewScreenTimeProgressbar(Context context) {
        super(context);
        init();
    }

    public ReviewScreenTimeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewScreenTimeProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReviewScreenTimeProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setWillNotDraw(false);

        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setColor(getResources().getColor(R.color.review_screen_dialog_progress_time));
        drawPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(drawRect, drawPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect spans the full view, and the animation moves only its left edge.
        drawRect = new Rect(0, 0, w, h);

        maxWidth = w;

        if (isInEditMode()) {
            // The layout preview shows a fixed three-quarter bar, for example 150 of 200 pixels,
            // and never animates.
            drawRect.right = (int) (maxWidth * 0.75f);
        }

        if (!isInEditMode()) {
            // Runs on every size change, so a resize restarts the countdown from the beginning.
            startTimeAnimation();
        }
    }

    public void startTimeAnimation() {
        animator = getAnimator();
        // If setAnimationValues was never called, the duration is 0 and the run ends at once, with
        // no callback.
        animator.setDuration(animationTime);
        animator.start();
    }

    private ObjectAnimator getAnimator() {
        if (this.animator == null) {
            // Animates the drawWidth property through setDrawWidth from 0 to the current width.
            // The animator is built once, so later size changes keep this first end value.
            this.animator = ObjectAnimator.ofInt(this, "drawWidth", 0, maxWidth);
            this.animator.addUpdateListener(this);
            this.animator.addListener(this);
        }

        return animator;
    }

    public void setAnimationValues(long animationTime, TimeCallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
        this.animationTime = animationTime;
    }

    public void stopAnimation() {
        if (animator != null) {
            if (animator.isRunning()) {
                LOG.i("stop animation");
                animator.cancel();
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Moving the left edge to drawWidth empties the bar. With width 400, drawWidth 100 leaves
        // 300 pixels drawn, and 400 leaves nothing.
        drawRect.left = drawWidth;
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animationCanceled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reached after both a natural finish and a cancel; only a natural finish reports expiry.
        if (callbackInterface != null && !animationCanceled) {
            callbackInterface.onTimeExpired();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.animationCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public int getDrawWidth() {
        return drawWidth;
    }

    /**
     * Called by the animator, which finds this setter by the property name drawWidth.
     */
    public void setDrawWidth(int drawWidth) {
        this.drawWidth = drawWidth;
    }

    public interface TimeCallbackInterface {
        void onTimeExpired();
    }
}
