/*
 * A TextView that ignores touch and, once startScroll is called, scrolls its text down to the
 * bottom and back up in an endless loop, but only when the text is taller than the view.
 * startScroll posts its work to the view's message queue. It measures the text with a StaticLayout
 * at the view's measured width to find how far the text overflows. It then starts a chain of
 * ValueAnimators: each one, when it ends without being cancelled, creates and starts the next one
 * in the opposite direction. stopScroll cancels the chain and resets to the top; text changes and
 * detaching from the window both call it.
 */
package co.syvizo.m.section.packsoverview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class AutoScrollingTextView extends TextView
{
    /**
     * The animator for the current leg of the loop. It is replaced at each leg, so cancelling this
     * one stops the whole chain.
     */
    private ValueAnimator animator;
    private int currentScrolled;

    /**
     * Overflow in pixels, the laid-out text height minus the view height; animations run between 0
     * and this value.
     */
    public int targetScroll;

    public AutoScrollingTextView(Context context)
    {
        this(context, null, 0);
    }

    public AutoScrollingTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setMovementMethod(new ScrollingMovementMethod());
    }

    public AutoScrollingTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returning false handles no touch, so the user can't scroll by hand and the movement method
     * never sees touches; only the animator scrolls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }


    public void startScroll()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
               // Cancels any running loop and returns to the top, so repeated calls never leave
               // two chains running.
               stopScroll();

               // Example: text laid out 300 px tall in a view 200 px tall gives targetScroll 100.
               StaticLayout staticTestLayout = new StaticLayout(getText(), getPaint(), getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
               targetScroll = staticTestLayout.getHeight() - getMeasuredHeight();
               // Zero or negative means the text fits, so no animator is created and the view
               // stays at the top.
               if (targetScroll > 0) {
                   animator = createScrollAnimator(true);
                   animator.start();
               }
           }

        });

    }

    private ValueAnimator createScrollAnimator(final boolean scrollDown)
    {
        // Example with targetScroll 100: a downward leg runs 0 to 100 and an upward leg runs 100
        // to 0.
        final int fromScroll = (scrollDown) ? 0 : targetScroll;
        final int toScroll = (scrollDown) ? targetScroll : 0;

        ValueAnimator tempAnimator = ValueAnimator.ofInt(fromScroll, toScroll);
        // Each leg waits 1 s, then moves at constant speed over 5 s whatever the distance.
        tempAnimator.setStartDelay(1000);
        tempAnimator.setInterpolator(new LinearInterpolator());
        tempAnimator.setDuration(5000);

        tempAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentScrolled = (Integer) animation.getAnimatedValue();
                scrollTo(0, currentScrolled);
            }
        });

        tempAnimator.addListener(new AnimatorListenerAdapter()
        {
            // Each leg gets its own listener, so this flag marks only that leg; it is needed
            // because onAnimationEnd is also called after a cancel.
            boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (!canceled) {
                    // A leg that ran upward (from greater than to) is followed by a downward one
                    // and vice versa, so the legs alternate.
                    animator = createScrollAnimator(fromScroll > toScroll);
                    animator.start();
                }
            }
        });

        return tempAnimator;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The measured overflow no longer matches the new text, so the loop is stopped and the
        // view reset; it doesn't restart on its own.
        if (animator != null && animator.isStarted()) {
          stopScroll();
        }
    }

    public void stopScroll()
    {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stops the loop so it doesn't keep scrolling a view that has left the window.
        stopScroll();
    }
}
