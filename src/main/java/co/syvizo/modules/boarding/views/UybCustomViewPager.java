package co.syvizo.modules.boarding.views;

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

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

import java.lang.reflect.Field;

/**
 * Our custom ViewPager that handles touch events differently
 */
public class UybCustomViewPager extends ViewPager {

    /**
     * ViewPager with a fixed scroll duration, tap-to-advance and a wrapper that reports page
     * changes with a swipe direction.
     */
    private static final LLog LOG = LLog.getLogger(UybCustomViewPager.class);
    private GestureDetectorCompat gestureDetector;

    /**
     * Every page scroll uses this duration, whatever duration the pager itself requests.
     */
    private int scrollDurationInMillis = SCROLL_DURATION_STANDARD;
    private static final int SCROLL_DURATION_STANDARD = 1000;

    private onPagerClickListener listener;

    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnSimplePageActionListener onSimplePageActionListener;

    private boolean swipeOnClickEvent = true;
    /**
     * disableSwipegWhilePaging is the setting. swipeWhilePagingEnabled is the runtime state: it is
     * cleared during a scroll when the setting is on and restored when scrolling goes idle.
     */
    private boolean disableSwipegWhilePaging = false;
    private boolean swipeWhilePagingEnabled = true;

    /**
     * Called on different page actions
     */
    public interface OnSimplePageActionListener {
        /**
         * Called, when the current page is changed
         * @param newPage
         * A new, different page is shown
         * @param swipeDirection
         * The direction of the swipe which triggered the page change
         */
        public void onPageChanged(int newPage, SwipeDirection swipeDirection);

        /**
         * Called when a new page is choosen
         * @param current
         * Current page (position)
         * @param next
         * Page that is visible, if swipe animation is finished
         * @param swipeDirection
         * The direction of the swipe
         */
        public void onPageIsChanging(int current, int next, SwipeDirection swipeDirection);
    }

    /**
     * Swipe direction, used in interface OnSimplePageActionListener
     */
    public enum SwipeDirection {
        FORWARDS, BACKWARDS
    }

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

        // Force custom scroller, so we can change the swipe duration
        injectCustomScroller();

        // Inject own page change listener, so we can filter and wait for page change without swiping
        super.setOnPageChangeListener(new OnPageChangeWrapper());
    }

    /**
     * Use Java reflection to inject custom scroller instead of the default one
     */
    private void injectCustomScroller() {
        try {
            // getClass().getSuperclass() is ViewPager only for this exact class. In a subclass the
            // lookup fails and the default scroller stays.
            Field mScroller = getClass().getSuperclass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedSpeedScroller customScroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator(2));
            mScroller.set(this, customScroller);

        } catch (NoSuchFieldException e) {
            // On any failure the error is reported and the pager keeps its default scroller and
            // durations.
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NullPointerException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Make sure the pager is clickable
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps reach the gesture detector only while enabled and not blocked by an ongoing scroll.
        if (isEnabled() && swipeWhilePagingEnabled) {
            gestureDetector.onTouchEvent(event);
        }

        // While disabled the event is consumed without paging. Otherwise ViewPager handles the
        // drag.
        return !this.isEnabled() || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While enabled this never intercepts, so a child that keeps the touch prevents paging.
        // While disabled, ViewPager's own rule applies.
        return !this.isEnabled() && super.onInterceptTouchEvent(event);
    }

    /**
     * Called if a next page is set, swipE/click events are disabled
     */
    public void setCurrentItem(int item, boolean forceScrollIfNotEnabled, boolean smoothScroll) {
        // A forced move ignores both the disabled state and the swipe-while-paging block.
        if (forceScrollIfNotEnabled || isEnabled()) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Called when swipe or click event occur
     */
    public void setCurrentItem(int item) {
        // Ignored while disabled or while a scroll blocks swiping.
        if (isEnabled() && swipeWhilePagingEnabled) {
            super.setCurrentItem(item);
        }
    }

    /**
     * Called when swipe or click event occur
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (isEnabled() && swipeWhilePagingEnabled) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Removed this, the OnPageChangeWrapper is used instead
     */
    @Override
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // The listener is only stored. The wrapper forwards onPageSelected and
        // onPageScrollStateChanged to it, but never onPageScrolled.
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setOnSimplePageActionListener(OnSimplePageActionListener listener) {
        this.onSimplePageActionListener = listener;
    }

    /**
     * We don't use OnClickListeners on ViewPagers
     */
    @Deprecated
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        LOG.w("Warning, this will not be called by clicks on the viewpager!");
        super.setOnClickListener(l);
    }

    /**
     * Per page click listener
     */
    public interface onPagerClickListener {
        public void onPagerClick(View v, int currentPage, MotionEvent event);
    }

    /**
     * Set a lister for pager clicks used as swipe events
     */
    public void setOnPageClickListener(onPagerClickListener l) {
        this.listener = l;
    }

    /**
     * Swipe to the next page
     */
    public void swipeNext() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /**
     * Swipe back to last page
     */
    public void swipeBack() {
        int itemBack = getCurrentItem() - 1;
        // Clamped so going back from page 0 stays on page 0.
        if(itemBack < 0) {
            itemBack = 0;
        }
        setCurrentItem(itemBack, true);
    }

    public void setSwipeOnClickEvent(boolean swipe) {
        this.swipeOnClickEvent = swipe;
    }

    /**
     * Set duration for page swiping in millis
     */
    public void setSwipeDuration(int durationMillis) {
        // The scroller reads this field on every start, so only scrolls started after the call are
        // affected.
        scrollDurationInMillis = durationMillis;
    }

    public void setSwipeableWhilePaging(boolean swipeable) {
        // Takes effect at the next scroll state change.
        disableSwipegWhilePaging = !swipeable;
    }

    private void clickListenerCall(MotionEvent event) {
        if (listener != null) {
            listener.onPagerClick(this, getCurrentItem(), event);
        }
    }

    /**
     * Used to set custom paging speed
     */
    private class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored in favour of scrollDurationInMillis.
            super.startScroll(startX, startY, dx, dy, scrollDurationInMillis);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDurationInMillis);
        }
    }

    /**
     * Used to filter touch event for customized behaviour
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The listener is told first, with the page shown before any swipe.
            clickListenerCall(e);
            if (swipeOnClickEvent) {
                swipeNext();
            }
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Forwards page changes and reports them to the simple page action listener
     */
    private class OnPageChangeWrapper implements ViewPager.OnPageChangeListener {
        private int position = 0;
        private int lastPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (UybCustomViewPager.this.onPageChangeListener != null) {
                UybCustomViewPager.this.onPageChangeListener.onPageSelected(position);
            }

            // Both fields start at 0, matching the pager's first page.
            lastPosition = this.position;
            this.position = position;

            // Example: 2 to 3 is FORWARDS. Any move that does not increase the position, including
            // an equal one, is BACKWARDS.
            SwipeDirection swipeDirection = getDirection();
            LOG.v("Call SimplePageActionListener.onPageIsChanging(" + lastPosition + "," + this.position + "," + swipeDirection.name() + ");");
            if (onSimplePageActionListener != null) {
                onSimplePageActionListener.onPageIsChanging(lastPosition, this.position, swipeDirection);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (UybCustomViewPager.this.onPageChangeListener != null) {
                UybCustomViewPager.this.onPageChangeListener.onPageScrollStateChanged(state);
            }

            // On idle, reports the settled page with the direction of the last selection and
            // re-allows taps.
            if (state == 0) { // state 0 is idle
                if (onSimplePageActionListener != null) {
                    SwipeDirection swipeDirection = getDirection();

                    LOG.v("Call SimplePageActionListener.onPageChanged(" + position + "," + swipeDirection.name() + ");");
                    onSimplePageActionListener.onPageChanged(position, swipeDirection);
                }

                swipeWhilePagingEnabled = true;
            }
            else if (disableSwipegWhilePaging) {
                swipeWhilePagingEnabled = false;
            }
        }

        private SwipeDirection getDirection() {
            return (lastPosition < position) ? SwipeDirection.FORWARDS : SwipeDirection.BACKWARDS;
        }
    }

}
