/*
 * Draws a bar that grows linearly from zero to the view's measured width over a given time, and
 * reports expiry through TimeCallbackInterface. An ObjectAnimator writes the "drawWidth" property
 * through setDrawWidth. Each update copies that value into drawRect.right and redraws. When the
 * animation ends without being canceled, the end is posted back and onTimeExpired is called.
 * Canceling through stopAnimation, or by detaching the view, suppresses the callback.
 */
package co.syvizo.alg.review.view;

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
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class ReviewScreenProgressView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
{
    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenProgressView.class);

    private Paint drawPaint;
    private final Rect drawRect = new Rect();
    private long animationTime;
    private int drawWidth;
    private TimeCallbackInterface callbackInterface;
    /**
     * Set by onAnimationCancel and cleared by onAnimationStart, so only a run that finished
     * normally reports expiry.
     */
    private boolean animationCanceled;
    private ObjectAnimator animator;

    private Runnable animationStartRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (animator != null)
            {
                // Listeners are removed before canceling, so the old run's cancel and end
                // callbacks can neither mark the new run as canceled nor post a second expiry.
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = getAnimator();
            animator.setDuration(animationTime);
            animator.start();
        }
    };
    private Runnable animationEndRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            callOnTimeExpired();
        }
    };

    public ReviewScreenProgressView(Context context)
    {
        super(context);
        init();
    }

    public ReviewScreenProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ReviewScreenProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setColor(getResources().getColor(R.color.review_screen_dialog_progress_time));
        drawPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change resets the bar to zero width at full height; in edit mode it is set to
        // three quarters of the width so the bar is visible, for example 300 of 400 px.
        drawRect.set(0, 0, 0, h);

        if (isInEditMode())
            drawRect.right = (int) (w * 0.75f);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawRect(drawRect, drawPaint);
    }

    private ObjectAnimator getAnimator()
    {
        // The property name requires the public getDrawWidth/setDrawWidth pair; renaming them
        // stops the animation from updating the width. The end value is read here, when the posted
        // runnable runs.
        animator = ObjectAnimator.ofInt(this, "drawWidth", 0, getMeasuredWidth());
        // Linear timing keeps the width proportional to elapsed time: with 5000 ms and 600 px, the
        // bar is 300 px wide at 2500 ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        return animator;
    }

    /**
     * The time is used as the animator duration, in milliseconds. Each call replaces the callback,
     * and the start is posted, so the previous animator is canceled only when the runnable runs.
     */
    public void setAnimationValuesAndStart(long animationTime, TimeCallbackInterface interfaceCallback)
    {
        callbackInterface = interfaceCallback;
        this.animationTime = animationTime;
        post(animationStartRunnable);
    }

    public void stopAnimation()
    {
        // Canceling triggers onAnimationCancel before onAnimationEnd, so the posted end runnable
        // finds animationCanceled set and does not report expiry.
        if (animator != null && animator.isRunning())
        {
            LOG.i("stop animation");
            animator.cancel();
        }
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        drawRect.right = drawWidth;
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        animationCanceled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Runs for both normal ends and cancels; the posted runnable decides, through
        // animationCanceled, whether to report expiry.
        post(animationEndRunnable);
    }

    private void callOnTimeExpired()
    {
        if (callbackInterface != null && animationCanceled == false)
            callbackInterface.onTimeExpired();
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        animationCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) { }

    public int getDrawWidth()
    {
        return drawWidth;
    }

    public void setDrawWidth(int width)
    {
        this.drawWidth = width;
    }


    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public interface TimeCallbackInterface
    {
        void onTimeExpired();
    }
}
