/*
 * Draws a filled bar whose right edge grows linearly from zero to the view's measured width over a
 * given time, then tells a caller-supplied callback that the time is up.
 * setAnimationValuesAndStart stores the duration and callback and posts a runnable that builds an
 * ObjectAnimator driving the drawWidth property. Each animator update copies drawWidth into
 * drawRect and invalidates, so onDraw paints the new width. The animationCanceled flag is set by
 * stopAnimation and onAnimationCancel and cleared by a new start; it keeps a stopped run from
 * starting or from firing the callback.
 */
package co.syvizo.m.alg.view;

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
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenProgressView extends View implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener
{

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenProgressView.class, true);

    private Paint drawPaint;

    /**
     * Left and top stay at 0, bottom is set in onLayout, and right is moved by the animation.
     */
    private final Rect drawRect = new Rect();

    /**
     * Written by the ObjectAnimator through setDrawWidth, which it finds by the property name
     * "drawWidth", so renaming the accessor pair breaks the animation.
     */
    private int drawWidth;

    private ObjectAnimator animator;

    private long animationTime;

    private TimeCallbackInterface callbackInterface;

    /**
     * Used only to log how many milliseconds after construction stopAnimation was called.
     */
    private final long instanceCreatedAt = System.currentTimeMillis();

    private boolean animationCanceled;

    /**
     * Static, so the 2000 ms update-log throttle is shared by every instance.
     */
    private static long lastDrawLog = System.currentTimeMillis();

    public ReviewScreenProgressView(Context context) {
        super(context);
        init();
    }

    public ReviewScreenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewScreenProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        LOG.v("init()");
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);

        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setColor(getResources().getColor(R.color.review_screen_dialog_progress_time));
        drawPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if (changed)
        {
            // Each layout change resets the bar to zero width at full height; a running animation
            // regrows it on its next update.
            drawRect.set(0, 0, 0, bottom - top);

            if (isInEditMode())
            {
                // Preview-only bar at three quarters of the width, e.g. 400 px wide gives right =
                // 300.
                drawRect.right = (int) ((right - left) * 0.75f);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRect(drawRect, drawPaint);
    }

    // Animation values updater
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        if (System.currentTimeMillis() > (lastDrawLog + 2000))
        {
            LOG.v("drawRect.right = drawWidth | drawWidth: " + this.drawWidth);
            lastDrawLog = System.currentTimeMillis();
        }

        this.drawRect.right = this.drawWidth;
        invalidate();
    }

    // -------- Animation control callbacks --------
    @Override
    public void onAnimationEnd(Animator animation) {
        LOG.v("onAnimationEnd()");
        // Cancelling an Animator calls onAnimationCancel and then onAnimationEnd, so this also
        // runs after a stop; the posted callback checks animationCanceled later on the view's
        // message queue.
        post(animationEndRunnable);
    }

    private Runnable animationEndRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            LOG.d("animationEndRunnable.callOnTimeExpired()");
            callOnTimeExpired();
        }
    };

    private void callOnTimeExpired()
    {
        LOG.d("callOnTimeExpired()");
        // The callback fires only for a run that ended without being cancelled.
        if (callbackInterface != null && animationCanceled == false)
        {
            this.callbackInterface.onTimeExpired();
        }
        else if (callbackInterface != null)
        {
            LOG.w("callOnTimeExpired() | animationCanceled == true");
        }
        else
        {
            LOG.e("callbackInterface == null");
            // A run that ends with no callback set is reported as an exception instead of failing
            // silently.
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LOG.v("onAnimationStart()");
        // A fresh start clears any cancel left from an earlier run.
        this.animationCanceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LOG.d("onAnimationCancel()");
        this.animationCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    // -------- Property --------

    public int getDrawWidth()
    {
        return drawWidth;
    }

    public void setDrawWidth(int width)
    {
        this.drawWidth = width;
    }

    // Animation calls
    public interface TimeCallbackInterface
    {
        void onTimeExpired();
    }

    public void setAnimationValuesAndStart(long animationTime, TimeCallbackInterface callbackInterface)
    {
        LOG.v("setAnimationValuesAndStart()");
        this.animationCanceled = false;
        this.callbackInterface = callbackInterface;
        this.animationTime = animationTime;

        LOG.v("post(animationStartRunnable)");
        // The start is deferred to the message queue; if stopAnimation runs in between, the
        // runnable sees animationCanceled and starts nothing.
        post(animationStartRunnable);
    }

    private Runnable animationStartRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (!animationCanceled)
            {
                LOG.d("animationStartRunnable | animator = getAnimator()...");
                if (animator != null)
                {
                    // Listeners are removed before cancel so the old animator's cancel and end
                    // callbacks never reach this view and cannot set animationCanceled or fire the
                    // callback for the new run.
                    animator.removeAllListeners();
                    animator.cancel();
                }
                animator = getAnimator();
                animator.setDuration(animationTime);
                animator.start();
            }
            else
            {
                LOG.v("animationCanceled, do nothing");
            }
        }
    };

    public void stopAnimation()
    {
        LOG.v("stopAnimation() - ms marker: " + (System.currentTimeMillis() - instanceCreatedAt));
        this.animationCanceled = true;

        if (animator != null && animator.isRunning())
        {
            LOG.i("stop animation");
            animator.cancel();
        }
        else if (animator == null)
        {
            LOG.w("stopAnimation() - animator == null");
        }
        else
        {
            LOG.w("stopAnimation() - animator.isRunning() == false");
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        LOG.d("onDetachedFromWindow()");
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private ObjectAnimator getAnimator()
    {
        LOG.v("getAnimator()");

        // Animates from 0 to the width measured at start time; for example, 600 px over 3000 ms
        // grows about 200 px per second. With a width of 0 the bar stays empty, but the end
        // callback still fires after the duration.
        this.animator = ObjectAnimator.ofInt(this, "drawWidth", 0, getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        return animator;
    }


}
