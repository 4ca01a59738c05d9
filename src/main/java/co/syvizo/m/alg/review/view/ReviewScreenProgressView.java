/*
 * Draws a bar that fills from the left edge across the view's width over a given time, then tells
 * a callback that the time has run out. setAnimationValuesAndStart posts the start to the view's
 * queue, and the animator reads the measured width when that runnable runs. An ObjectAnimator
 * drives the drawWidth property from zero to that width, and each update copies it into the
 * rectangle drawn by onDraw. The animationCanceled flag is set by stopAnimation, by a cancel and
 * on detach. It skips a start still waiting in the queue and keeps the callback from firing after
 * a cancel.
 */
package co.syvizo.m.alg.review.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenProgressView extends View implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener {

    private final static LLog LOG = LLogImpl.getLogger(ReviewScreenProgressView.class, true);

    private Paint drawPaint;
    private final Rect drawRect = new Rect();

    private long animationTime;
    private int drawWidth;

    private ObjectAnimator animator;
    private TimeCallbackInterface callbackInterface;

    private boolean animationCanceled;

    public ReviewScreenProgressView(Context context) {
        super(context);
        init();
    }

    public ReviewScreenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewScreenProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // Clearing willNotDraw makes sure onDraw runs for this plain View.
        this.setWillNotDraw(false);
        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setColor(getResources().getColor(R.color.review_screen_dialog_progress_time));
        drawPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(changed) {
            // The rectangle spans the full height with zero width. It is reset only when the
            // bounds change, so new bounds empty the bar until the next animation update.
            drawRect.set(0,0,0,bottom - top);
            if (isInEditMode()) { // To display it correct in IDE
                // No animation runs in the layout editor, so three quarters of the width is
                // filled; a 300 px view shows a 225 px bar.
                drawRect.right = (int) ((right - left) * 0.75f);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(drawRect, drawPaint);
    }


    private ObjectAnimator getAnimator() {
        // The property name makes the animator call setDrawWidth and getDrawWidth. The end value
        // is the width measured when this method runs. Each call replaces the field with a new
        // animator that reports updates, end and cancel back to this view.
        animator = ObjectAnimator.ofInt(this, "drawWidth", 0, this.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        return animator;
    }


    public void setAnimationValuesAndStart(long animationTime, TimeCallbackInterface callbackInterface) {
        // Cleared first so an earlier stopAnimation does not block this start. A stopAnimation
        // arriving before the posted runnable runs still cancels it.
        animationCanceled = false;
        this.callbackInterface = callbackInterface;
        this.animationTime = animationTime;
        this.post(animationStartRunnable);
    }

    public void stopAnimation(){
        // Set even when nothing is running, so a start still in the queue is skipped.
        animationCanceled = true;
        if(animator != null) {
            if(animator.isRunning()) {
                LOG.i("stop animation");
                animator.cancel();
            }
        }
    }


    @SuppressWarnings("unused") // Is used for animation
    public int getDrawWidth() {
        return drawWidth;
    }

    @SuppressWarnings("unused") // Is used for animation
    public void setDrawWidth(int drawWidth) {
        this.drawWidth = drawWidth;
    }

    private Runnable animationStartRunnable = new Runnable() {
        @Override
        public void run() {
            if(!animationCanceled){
                LOG.v("Create animation.");
                if (animator != null) {
                    // Listeners are removed before the old animator is cancelled. Otherwise its
                    // cancel and end callbacks would mark this new run cancelled or post a
                    // time-expired call.
                    animator.removeAllListeners();
                    animator.cancel();
                }
                animator = getAnimator();
                // The duration is in milliseconds, as for any ValueAnimator.
                animator.setDuration(animationTime);
                animator.start();
            }
        }
    };

    private Runnable animationEndRunnable = new Runnable() {
        @Override
        public void run() {
            callOnTimeExpired();
        }
    };

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // setDrawWidth has just been called by the animator. With the linear interpolator, a 400
        // px view is filled to 200 px at half the duration.
        drawRect.right = drawWidth;
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationCanceled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also follows a cancel, so the callback is posted and then checked against
        // animationCanceled rather than called here.
        this.post(animationEndRunnable);
    }

    private void callOnTimeExpired(){
        if (callbackInterface != null && !animationCanceled) {
            callbackInterface.onTimeExpired();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animationCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}


    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach also marks the run cancelled, so neither a pending start nor a posted
        // end reaches the callback.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public interface TimeCallbackInterface {
        void onTimeExpired();
    }
}
