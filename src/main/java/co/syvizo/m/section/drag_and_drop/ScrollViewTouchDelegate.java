/*
 * Scrolls a ScrollView automatically while a touch point stays near its top or bottom edge.
 * handleTouch turns the point into a signed per-step delta. A new non-zero delta starts a chain of
 * runnables posted every 50 ms; each calls smoothScrollBy with the current delta and posts the
 * next. stopScroll zeroes the delta, so the chain ends at its next tick.
 */
package co.syvizo.m.section.drag_and_drop;

import android.graphics.Point;
import android.graphics.Rect;
import android.widget.ScrollView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ScrollViewTouchDelegate {

    private static final LLog LOG = LLogImpl.getLogger(ScrollViewTouchDelegate.class);
    private static final int DENOMINATOR_FOR_THRESHOLD = 4;
    private static final float VELOCITY_FACTOR = 0.15f;

    private final ScrollView scrollView;
    private int scrollDelta = 0;

    private boolean scrolling = false;

    public ScrollViewTouchDelegate(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void handleTouch(Point relativeTouch) {

        Rect scrollViewRect = new Rect();
        scrollView.getGlobalVisibleRect(scrollViewRect);

        // A touch outside the visible rectangle leaves the current delta and any running chain
        // unchanged.
        if(DragTouchToRealPositionConverter.isTouchInsideOfRect(relativeTouch, scrollViewRect)) {
            int tempScrollDelta = calculateScrollDeltaY(relativeTouch, scrollViewRect);

            // An unchanged delta needs no action, because the running chain reads the field on
            // each tick.
            if(tempScrollDelta == 0) {
                stopScroll();
            }
            else if(tempScrollDelta != scrollDelta) {
                scrollDelta = tempScrollDelta;
                handleContinuesScrollInY();
            }

        }
        else {
            LOG.v("Touch outside of scrollview!");
        }
    }

    private int calculateScrollDeltaY(Point relativeTouch, Rect scrollViewRect) {

        int scrollViewHeight = scrollViewRect.bottom - scrollViewRect.top;
        // Scrolling starts only within the outer quarter of the visible height; a point closer to
        // the middle yields zero.
        int scrollThreshold = scrollViewHeight / DENOMINATOR_FOR_THRESHOLD;
        int px2Top = relativeTouch.y - scrollViewRect.top;
        int px2Buttom = scrollViewRect.bottom - relativeTouch.y;

        int direction;
        int delta = 0;

        if(px2Top <= scrollThreshold || px2Buttom <= scrollThreshold) {

            int relevant;
            // On a tie the bottom edge wins and the scroll goes down.
            if(px2Top < px2Buttom) {
                relevant = px2Top;
                direction = -1;
            }
            else {
                relevant = px2Buttom;
                direction = 1;
            }

            // Speed grows toward the edge. With a height of 800 and a point 50 px above the
            // bottom, (400 - 50) * 0.15 = 52.5, which rounds to 53 px downward; at the 200 px
            // threshold the step is 30.
            int halfOfScrollViewHeight = scrollViewHeight / 2;
            float scrollVelocity = (float) halfOfScrollViewHeight - relevant;
            int scrollDelta =  Math.round(scrollVelocity * VELOCITY_FACTOR);
            delta = scrollDelta * direction;

            LOG.v("Calculated scroll delta : " + delta);
        }
        else {
            LOG.v("No scroll, touch is to 'near' to the mid of the scroll-view!");
        }

        return delta;
    }


    private void handleContinuesScrollInY() {
        // The scrolling flag keeps a second chain from being posted while one is already running.
        if(scrollDelta != 0 && ! scrolling) {
            LOG.v("Delegate scroll.");
            scrolling = true;
            computeDelayedScrollRunnable();
        }
        else {
            LOG.v("refuse scroll.");
        }
    }

    private void computeDelayedScrollRunnable() {
        int delayTimeMs = 50;
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(scrollView != null && scrollDelta != 0) {
                    scrolling = true;
                    LOG.v("Compute scroll.");
                    scrollView.smoothScrollBy(0, scrollDelta);
                    computeDelayedScrollRunnable();
                }
                else {
                    // Clearing the flag here lets the next non-zero delta start a fresh chain.
                    scrolling = false;
                    LOG.v("Stop scrolling.");
                }

            }
        }, delayTimeMs);
    }

    public void stopScroll() {
        LOG.v("Stop scroll.");
        scrollDelta = 0;
    }
}
