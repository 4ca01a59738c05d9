/*
 * A text view that, once started, scrolls its text down to the end and back up again, repeating,
 * with touch scrolling turned off. startScroll measures how far the text overflows the view, and
 * createScrollAnimator builds a chain in which each animator scrolls one way and starts the next
 * when it ends. stopScroll cancels the current link and returns to the top; it also runs on detach
 * and when the text changes during a scroll. The animator field holds the most recently created
 * link.
 */
package co.syvizo.m.packlist.view;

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

public class AutoScrollingTextView extends TextView {


    /**
     * Pixels by which the laid-out text is taller than the view; set in startScroll and read by
     * every animator the chain creates.
     */
    public int targetScroll;

    private ValueAnimator animator;
    private int currentScrolled;

    public AutoScrollingTextView(Context context) {
        this(context, null, 0);
    }

    public AutoScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ValueAnimator createScrollAnimator(final boolean top) {

        // top true scrolls down from 0 to targetScroll; false scrolls back up from targetScroll to
        // 0.
        final int from, to;
        if(top) {
            from = 0;
            to = targetScroll;
        } else {
            from = targetScroll;
            to = 0;
        }
        ValueAnimator scrollToBottom = ValueAnimator.ofInt(from, to);
        scrollToBottom.setStartDelay(1000);
        scrollToBottom.setInterpolator(new LinearInterpolator());
        // Duration grows by 3000 ms per line beyond three: 7 lines give (7 - 3) * 3000 = 12000 ms,
        // and three or fewer lines give 0 ms.
        scrollToBottom.setDuration(Math.max(0, getLineCount() - 3) * 3000);
        scrollToBottom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScrolled = (int) animation.getAnimatedValue();
                scrollTo(0, currentScrolled);
            }
        });
        scrollToBottom.addListener(new AnimatorListenerAdapter() {

            // Each animator has its own flag, because a cancelled ValueAnimator still reaches
            // onAnimationEnd and would otherwise start the next link.
            boolean cancel = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(cancel) {
                    return;
                }
                // from > to means this pass scrolled up, so the next one scrolls down, and the
                // reverse.
                animator = createScrollAnimator(from > to);
                animator.start();
            }
        });
        return scrollToBottom;
    }

    private void init() {
        setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Stops a scroll whose distance was measured for the old text.
        if(animator != null && animator.isStarted()) {
            stopScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false drops every touch, so the user cannot drag the text while it
        // auto-scrolls.
        return false;
    }

    public void startScroll() {
        // Posted so the measured width and height are known when the overflow is computed.
        post(new Runnable() {
            @Override
            public void run() {
                stopScroll();
                // The StaticLayout at the measured width gives the full text height: 400 px of
                // text in a 150 px view gives targetScroll 250.
                StaticLayout layout = new StaticLayout(getText(), getPaint(), getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
                targetScroll =  layout.getHeight() - getMeasuredHeight();
                // Text that fits needs no scrolling, and the view stays at the top where
                // stopScroll left it.
                if(targetScroll <= 0) {
                    return;
                }
                animator = createScrollAnimator(true);
                animator.start();
            }
        });
    }

    public void stopScroll() {
        if(animator != null && animator.isStarted()) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }
}
