package co.syvizo.m.addons.impl.loading_screen.ui.guide;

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

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.reflect.Field;

/**
 * Extended ViewPager with some more functions, like AutoSwipe or SwipeOnClick and more.
 */
public class UybCustomViewPager extends ViewPager {

    private static final LLog LOG = LLogImpl.getLogger(UybCustomViewPager.class, true);

    private static final int SCROLL_DURATION_STANDARD = 1000;

    /**
     * Listener to listen on clicks
     */
    private onPagerClickListener listener;

    /**
     * Listener
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * SimpleListener
     */
    private OnSimplePageActionListener onSimplePageActionListener;

    /**
     * Scroll duration
     */
    private int scrollDurationInMillis = SCROLL_DURATION_STANDARD;

    /**
     * Whether a click swipes to the next page
     */
    private boolean swipeOnClickEvent = true;

    /**
     * Whether swiping is disabled while paging
     */
    private boolean disableSwipeWhilePaging = false;

    /**
     * Whether swiping is currently allowed
     */
    private boolean swipeWhilePagingEnabled = true;

    private GestureDetectorCompat gestureDetector;

    /**
     * Interface for exposing the pager listener.
     * Needed to properly differ between "real" clicks and other interactions.
     */
    public interface onPagerClickListener {

        /**
         * Gets called when the pager is tapped.
         *
         * @param viewPager
         *      The caller.
         * @param currentIndex
         *      The position of the current item.
         */
        void onPagerClick(View viewPager, int currentIndex, MotionEvent event);

    }

    /**
     * Forwards page changes to the outer listeners and tracks the swipe direction.
     */
    private class OnPageChangeWrapper implements ViewPager.OnPageChangeListener {

        /**
         * Current position
         */
        private int position = 0;

        /**
         * Previous position
         */
        private int lastPosition = 0;

        private SwipeDirection getDirection() {

            // Equal positions count as BACKWARDS, e.g. selecting page 0 while the tracked position
            // is still its initial 0.
            if(lastPosition < position) {
                return SwipeDirection.FORWARDS;
            } else {
                return SwipeDirection.BACKWARDS;
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }

            // Save the old position before overwriting it, since getDirection compares the two.
            lastPosition = this.position;
            this.position = position;

            SwipeDirection direction = getDirection();

            LOG.v("Call SimplePageActionListener.onPageIsChanging(" + lastPosition + "," + this.position  + "," + direction.name()  + ");");
            if (onSimplePageActionListener != null) {
                onSimplePageActionListener.onPageIsChanging(lastPosition, this.position, direction);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }

            // Once scrolling settles, report the final page and allow swiping again.
            if(state == SCROLL_STATE_IDLE) {
                if (onSimplePageActionListener != null) {
                    SwipeDirection direction = getDirection();
                    LOG.v("Call SimplePageActionListener.onPageChanged(" + position + "," + direction.name()  + ");");
                    onSimplePageActionListener.onPageChanged(position, direction);
                }
                swipeWhilePagingEnabled = true;
            }

            else if(disableSwipeWhilePaging) {
                // Any other state, dragging or settling, blocks taps and setCurrentItem until the
                // pager reports idle again.
                swipeWhilePagingEnabled = false;
            }
        }
    }

    /**
     * Outer listener
     */
    public interface OnSimplePageActionListener {

        void onPageChanged(int newPage, SwipeDirection direction);

        void onPageIsChanging(int position, int newPagePosition, SwipeDirection direction);

    }

    /**
     * Detects single taps.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            clickListenerCall(event);

            if (swipeOnClickEvent) {
                swipeNext();
            }

            return super.onSingleTapUp(event);
        }
    }

    /**
     * Standard Constructor
     * @param context
     */
    public UybCustomViewPager(Context context) {
        super(context);
        init(context);
    }

    /**
     * Another constructor
     * @param context
     * @param attrs
     */
    public UybCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void clickListenerCall(MotionEvent ev) {
        if (listener != null) {
            listener.onPagerClick(this, getCurrentItem(), ev);
        }
    }


    /**
     * Inits the scrolling duration via own {@link FixedSpeedScroller} and scroller
     * @param context
     */
    private void init(Context context) {

        gestureDetector = new GestureDetectorCompat(context, new TapGestureListener());
        injectCustomScroller();
        // Registers the wrapper on ViewPager directly, because the override of
        // setOnPageChangeListener in this class only stores the outer listener and never reaches
        // ViewPager.
        super.setOnPageChangeListener(new OnPageChangeWrapper());
    }

    /**
     * Defines which scroller we are using
     */
    private void injectCustomScroller() {
        try {
            Class<?> superClass = getClass().getSuperclass();
            // getSuperclass() is ViewPager only while this class is the runtime type; in a
            // subclass the field lookup fails, the exception is logged and the default scroller
            // with its own durations stays in place.
            Field scroller = superClass.getDeclaredField("mScroller");

            scroller.setAccessible(true);
            // The scroller reads scrollDurationInMillis on every scroll, so setSwipeDuration takes
            // effect on the next page change.
            scroller.set(this, new FixedSpeedScroller(getContext(), new DecelerateInterpolator(2)));

        } catch (Exception ex) {
            ExceptionHandler.logAndSendException(ex);
        }
    }

    /**
     * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While enabled the pager never intercepts, so children get touches first and the pager
        // only sees events they leave unconsumed.
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Taps are only detected while swiping is allowed, so a tap during a blocked paging scroll
        // neither calls the click listener nor swipes.
        if(isEnabled() && swipeWhilePagingEnabled) {
            gestureDetector.onTouchEvent(ev);
        }

        if(isEnabled()) {
            return super.onTouchEvent(ev);
        }

        // A disabled pager swallows all touches without passing them to ViewPager, so it cannot be
        // dragged.
        return true;
    }

    /**
     * @see android.support.v4.view.ViewPager#setCurrentItem(int)
     */
    @Override
    public void setCurrentItem(int item) {
        // Calls are dropped silently while disabled or while paging blocks swiping; swipeBack goes
        // through this overload too.
        if(isEnabled() && swipeWhilePagingEnabled) {
            super.setCurrentItem(item);
        }
    }

    /**
     * @see android.support.v4.view.ViewPager#setCurrentItem(int, boolean)
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(isEnabled() && swipeWhilePagingEnabled) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * @param item Item to swipe
     * @param force If you have to force this
     * @param smoothScroll If you wanna swipe smooth
     */
    public void setCurrentItem(int item, boolean force, boolean smoothScroll) {
        // Unlike the overrides, this ignores swipeWhilePagingEnabled, and force also skips the
        // isEnabled check.
        if(force || isEnabled()) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Sets a click listener; it is not called by clicks on the viewpager.
     * @param l Listener
     */
    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener l) {

        LOG.w("Warning, this will not be called by clicks on the viewpager!");
        super.setOnClickListener(l);
    }

    /**
     * Setting an OnPageChangeListener
     * @param listener {@link android.support.v4.view.ViewPager.OnPageChangeListener}
     */
    @Override
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Kept for the wrapper to forward to; it receives onPageSelected and
        // onPageScrollStateChanged but never onPageScrolled.
        this.onPageChangeListener = listener;
    }

    /**
     * Setter for the pager click listener.
     *
     * @param listener
     *      The listener.
     */
    public void setOnPageClickListener(onPagerClickListener listener) {
        this.listener = listener;
    }

    public void setOnSimplePageActionListener(OnSimplePageActionListener onSimplePageActionListener) {
        this.onSimplePageActionListener = onSimplePageActionListener;
    }

    /**
     * Setting a simpleSwipeDuration
     * @param millis Time to swipe till next Page
     */
    public void setSwipeDuration(int millis) {
        this.scrollDurationInMillis = millis;
    }

    /**
     * Setting is click should be swiped
     * @param mode Boolean is swiping on click
     */
    public void setSwipeOnClickEvent(boolean mode) {
        this.swipeOnClickEvent = mode;
    }

    /**
     * @param enabled Setting if ist possible to swipe while paging
     */
    public void setSwipeWhilePaging(boolean enabled) {
        // Stored inverted; the new value only takes effect at the next scroll state change.
        this.disableSwipeWhilePaging = !enabled;
    }

    /**
     * Method to swipe back
     */
    public void swipeBack() {

        // Clamped at the first page; on page 0 this selects page 0 again.
        int position = getCurrentItem() - 1;

        if(position < 0) {
            position = 0;
        }

        setCurrentItem(position, true);
    }

    /**
     * Method for swiping from item to item with standard transition
     */
    public void swipeNext() {
        this.swipeNext(false);
    }

    /**
     * Method for swiping from item to item, smoothly
     * @param force If you have to force this
     */
    public void swipeNext(boolean force) {
        // There is no upper bound check here; an index past the last page is handed to ViewPager
        // as is.
        setCurrentItem(getCurrentItem() + 1, force, true);
    }

    /**
     * A scroller implementation which lets you define custom scroll durations.
     */
    private class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * Both overloads replace the duration ViewPager derives from the scroll distance, so every
         * page change takes scrollDurationInMillis, 1000 ms by default.
         */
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

    public enum SwipeDirection {
        FORWARDS, BACKWARDS,
    }
}
