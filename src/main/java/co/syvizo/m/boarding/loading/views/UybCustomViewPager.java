/*
 * A ViewPager that forces a fixed page-scroll duration and turns single taps into page-click
 * callbacks, with an optional advance to the next page. It also reports page changes, with a
 * human-readable direction, to one OnSimplePageActionListener. init puts a FixedSpeedScroller into
 * ViewPager by reflection and installs an internal OnPageChangeWrapper as the real page listener,
 * so an outside OnPageChangeListener only gets what the wrapper forwards. The wrapper also sets
 * swipeWhilePagingEnabled, which touch handling and the plain setCurrentItem overloads check. With
 * swiping while paging turned off, taps and programmatic page moves are dropped until the scroll
 * goes idle again.
 */
package co.syvizo.m.boarding.loading.views;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.lang.reflect.Field;

/**
 * The class extends the viewpager with a better tap recognition:
 * It will only now if the user really clicked the viewpager, no matter on which part it was.
 */
public class UybCustomViewPager extends ViewPager {
    private static final LLog LOG = LLogImpl.getLogger(UybCustomViewPager.class);
    /**
     * Page animation length in milliseconds, used until setSwipeDuration changes it.
     */
    private static final int SCROLL_DURATION_STANDARD = 1000;

    private GestureDetectorCompat gestureDetector;
    private onPagerClickListener listener;

    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * FixedSpeedScroller reads this at each startScroll, so a change applies from the next page
     * animation on.
     */
    private int scrollDurationInMillis = SCROLL_DURATION_STANDARD;
    /**
     * True by default, so every single tap also moves one page forward.
     */
    private boolean swipeOnClickEvent = true;

    /**
     * Holds the inverse of the setSwipeableWhilePaging argument; the wrapper reads it only while
     * the scroll state is not idle.
     */
    private boolean disableSwipegWhilePaging = false;
    /**
     * Runtime gate, closed during a scroll when the option above is set and reopened at every idle
     * state.
     */
    private boolean swipeWhilePagingEnabled = true;
    private OnSimplePageActionListener onSimplePageActionListener;

    public UybCustomViewPager(Context context) {
        super(context);
        init(context);
    }

    public UybCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new TapGestureListener());
        injectCustomScroller();
        // super is called because this class's own setOnPageChangeListener only stores the
        // listener.
        super.setOnPageChangeListener(new OnPageChangeWrapper());
    }

    private void injectCustomScroller() {
        try {
            Field mScroller;
            // Reads ViewPager's private scroller field; on any of the caught failures the
            // exception is reported and the pager keeps its default scroll timing.
            mScroller = getClass().getSuperclass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller customScroller = new FixedSpeedScroller(getContext(),
                    new DecelerateInterpolator(2.0f));
            mScroller.set(this, customScroller);
        } catch (NoSuchFieldException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NullPointerException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Both startScroll forms are overridden, so every page animation lasts scrollDurationInMillis,
     * 1000 ms by default, whatever the distance.
     */
    private class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDurationInMillis);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDurationInMillis);
        }
    }

    /**
     * The only setter that ignores swipeWhilePagingEnabled; forceScrollIfNotEnabled true also
     * bypasses a disabled pager.
     */
    public void setCurrentItem(final int item, boolean forceScrollIfNotEnabled, boolean smoothScroll) {
        if (forceScrollIfNotEnabled || isEnabled()) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // The call is silently dropped when the pager is disabled or the gate is closed
        // mid-scroll.
        if (isEnabled() && swipeWhilePagingEnabled) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (isEnabled() && swipeWhilePagingEnabled) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Only one outer listener is kept, and a later call replaces it; onPageScrolled is never
     * forwarded to it.
     */
    @Override
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Don't set the OnPageChangeListener,  we need it :-)
        onPageChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While enabled this never intercepts, so children see the whole touch stream; only a
        // disabled pager defers to ViewPager here.
        return isEnabled() ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEnabled() && swipeWhilePagingEnabled) {
            // Taps are detected only while enabled and while the gate is open.
            gestureDetector.onTouchEvent(ev);
        }
        // A disabled pager still reports the event as consumed, so touches neither page nor reach
        // views behind it.
        return isEnabled() ? super.onTouchEvent(ev) : true;
    }

    public void setOnSimplePageActionListener(OnSimplePageActionListener onSimplePageActionListener) {
        this.onSimplePageActionListener = onSimplePageActionListener;
    }

    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener l) {
        LOG.w("Warning, this will not be called by clicks on the viewpager!");
        super.setOnClickListener(l);
    }

    /**
     * The listener receives the page index current at the moment of the tap.
     */
    public void setOnPageClickListener(onPagerClickListener l) {
        listener = l;
    }

    private void clickListenerCall(MotionEvent e) {
        if (listener != null) {
            listener.onPagerClick(this, getCurrentItem(), e);
        }
    }

    public void swipeNext() {
        // Goes through the guarded two-argument overload; ViewPager clamps a target past the last
        // page to the last page.
        this.setCurrentItem(this.getCurrentItem() + 1, true);
    }

    public void swipeBack() {
        // Clamped at 0: from page 3 the target is 2, from page 0 it stays 0.
        int item = this.getCurrentItem() - 1;
        int index = 0;
        if (item > index) {
            index = item;
        }

        this.setCurrentItem(index, true);
    }

    public void setSwipeOnClickEvent(boolean swipe) {
        this.swipeOnClickEvent = swipe;
    }

    public void setSwipeDuration(int durationMillis) {
        scrollDurationInMillis = durationMillis;
    }


    public void setSwipeableWhilePaging(boolean swipeable) {
        this.disableSwipegWhilePaging = !swipeable;
    }

    public interface OnSimplePageActionListener {
        void onPageChanged(int newPage, SwipeDirection direction);
        void onPageIsChanging(int from, int to, SwipeDirection direction);
    }

    public interface onPagerClickListener {
        void onPagerClick(View v, int currentPageIndex, MotionEvent e);
    }

    /**
     * If we are swiping with the finger, we say the we want to go forwards
     * But if the pre scroll position is lower then final position (a position number fits) humans would say,
     * that the user actually went in backwards direction.
     * But the API internally still thinks forward.
     */
    private class OnPageChangeWrapper implements OnPageChangeListener {
        /**
         * Both start at 0, so the first selection is reported as a move from page 0.
         */
        private int position = 0;
        private int lastPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Nothing to do
        }

        @Override
        public void onPageSelected(int position) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }

            // The previous page is shifted into lastPosition before the new one is stored, so
            // onPageIsChanging gets the (from, to) pair.
            lastPosition = this.position;
            this.position = position;

            SwipeDirection direction = getDirection();

            LOG.v("Call SimplePageActionListener.onPageIsChanging(" + lastPosition + "," + this.position + "," + direction.name() + ");");
            if (onSimplePageActionListener != null) {
                onSimplePageActionListener.onPageIsChanging(lastPosition, this.position, direction);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }

            // At idle, the settled page is reported to a set listener and swiping is allowed
            // again. In any other case, with swiping-while-paging disabled, swiping is blocked.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (onSimplePageActionListener != null) {
                    // Uses the pair from the last selection, so an idle state without a new
                    // selection repeats that direction.
                    SwipeDirection direction = getDirection();

                    LOG.v("Call SimplePageActionListener.onPageChanged(" + position + "," + direction.name() + ");");
                    onSimplePageActionListener.onPageChanged(position, direction);
                }

                swipeWhilePagingEnabled = true;
            } else if (disableSwipegWhilePaging) {
                swipeWhilePagingEnabled = false;
            }
        }

        private SwipeDirection getDirection() {
            // Equal positions count as BACKWARDS; 1 to 2 is FORWARDS and 2 to 1 is BACKWARDS.
            return lastPosition < position ?
                    SwipeDirection.FORWARDS : SwipeDirection.BACKWARDS;
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The click is reported before any advance, so the listener sees the page that was
            // tapped.
            clickListenerCall(e);

            if(swipeOnClickEvent) {
                swipeNext();
            }
            return super.onSingleTapUp(e);
        }
    }

    public enum SwipeDirection {
        FORWARDS, BACKWARDS
    }
}
