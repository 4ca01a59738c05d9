/*
 * Auto-scrolls a ScrollView while a drag hovers in its top or bottom quarter. handleTouch turns
 * each hover point into a signed per-step delta, which grows the closer the point is to the edge.
 * A single self-rescheduling Runnable applies that delta every 50 ms. stopScroll zeroes the delta,
 * and the loop ends on its next run. The scrolling flag keeps a second loop from starting while
 * one is pending.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

import android.graphics.Point;
import android.graphics.Rect;
import android.widget.ScrollView;

import co.syvizo.modules.log.LLog;

public class ScrollViewTouchDelegate {
    private static final LLog LOG = LLog.getLogger(ScrollViewTouchDelegate.class);

    /**
     * The edge zones are a quarter of the visible height; VELOCITY_FACTOR scales the distance from
     * the edge into pixels per step.
     */
    private static final int DENOMINATOR_FOR_THRESHOLD = 4;
    private static final float VELOCITY_FACTOR = 0.15f;
    private int scrollDelta = 0;
    private boolean scrolling = false;

    private final ScrollView scrollView;

    public ScrollViewTouchDelegate(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * A point outside the visible rect leaves the current delta unchanged, so any scroll in
     * progress goes on.
     */
    public void handleTouch(Point touchPosition) {
        Rect scrollViewRect = new Rect();
        scrollView.getGlobalVisibleRect(scrollViewRect);

        if(DragTouchToRealPositionConverter.isTouchInsideOfRect(touchPosition, scrollViewRect)) {
            int tempScrollDelta = calculateScrollDeltaY(touchPosition, scrollViewRect);

            if(tempScrollDelta == 0) {
                stopScroll();
            } else if (tempScrollDelta != scrollDelta) {
                this.scrollDelta = tempScrollDelta;
                handleContinuesScrollInY();
            }
        } else {
            LOG.v("Touch outside of scrollview!");
        }
    }

    private int calculateScrollDeltaY(Point touchPosition, Rect scrollViewRect) {
        int deltaScroll = 0;

        final int scrollViewHeight = scrollViewRect.bottom - scrollViewRect.top;
        final int scrollThreshold = scrollViewHeight / DENOMINATOR_FOR_THRESHOLD;
        final int pxLeftToTop = touchPosition.y - scrollViewRect.top;
        final int pxLeftToBottom = scrollViewRect.bottom - touchPosition.y;

        // Example with a height of 800: the threshold is 200. A touch 50 px below the top gives
        // touchDistance 50 and direction -1, and round((400 - 50) * 0.15) = round(52.5) = 53, so
        // the delta is -53 per step.
        if (pxLeftToTop > scrollThreshold && pxLeftToBottom > scrollThreshold)
        {
            LOG.v("No scroll, touch is to 'near' to the mid of the scroll-view!");
        } else
        {
            final int direction;
            final int touchDistance;

            if (pxLeftToTop < pxLeftToBottom)
            {
                touchDistance = pxLeftToTop;
                direction = -1;
            } else
            {
                touchDistance = pxLeftToBottom;
                direction = 1;
            }

            // The half height is an integer division before the float cast, so an odd height loses
            // half a pixel.
            deltaScroll = Math.round(((float) (scrollViewHeight / 2) - touchDistance) * VELOCITY_FACTOR);
            deltaScroll *= direction;

            LOG.v("Calculated scroll delta : " + deltaScroll);
        }

        return deltaScroll;
    }

    private void handleContinuesScrollInY() {
        if(scrollDelta != 0 && scrolling == false) {
            LOG.v("Delegate scroll.");
            scrolling = true;
            computeDelayedScrollRunnable();
        } else {
            LOG.v("refuse scroll.");
        }
    }

    /**
     * Reschedules itself while scrollDelta is non-zero; after stopScroll the next run clears
     * scrolling, which lets handleContinuesScrollInY start a new loop.
     */
    private void computeDelayedScrollRunnable() {
            scrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(scrollView != null && scrollDelta != 0) {
                        scrolling = true;
                        LOG.v("Compute scroll.");
                        scrollView.smoothScrollBy(0, scrollDelta);
                        computeDelayedScrollRunnable();
                    } else {
                        scrolling = false;
                        LOG.v("Stop scrolling.");
                    }
                }

            }, 50);
    }

    public void stopScroll() {
        LOG.v("Stop scroll.");
        scrollDelta = 0;
    }

}
