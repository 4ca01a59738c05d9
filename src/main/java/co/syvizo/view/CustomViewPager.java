/*
 * Extends ViewPager so that touches inside chosen child views are left to those views instead of
 * paging, and so that a listener hears when a drag starts and stops. Views are chosen by direct
 * registration or by id, and ids are looked up again on every intercepted event. With
 * setSwipeActive(false) the pager neither intercepts nor handles touches, so it does not page.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Slightly modified version of ViewPager to capture MotionEvent's
 */

public class CustomViewPager extends ViewPager {

    /**
     * Reused on every intercepted event to hold a candidate's screen position and bounds.
     */
    private int location[] = new int[2];
    private Rect outRect = new Rect();

    private CustomTouchFeedbackListener customTouchFeedbackListener;
    /**
     * Rebuilt from viewIds on each intercept.
     */
    List<ViewGroup> taggedViews;
    private static final int START_DRAG = 0;
    private static final int STOP_DRAG = 1;

    /**
     * Filled by registerView; being a set, a view registered twice is checked once.
     */
    Set<ViewGroup> registeredViews = new HashSet<>();

    private List<Integer> viewIds;

    /**
     * Last reported touch phase, -1 before the first. It keeps onStartTouch and onStopTouch from
     * firing twice for one phase, since onInterceptTouchEvent and onTouchEvent can both pass the
     * same event to onAction.
     */
    private int status = -1;
    private boolean isSwipeActive = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewIds = new ArrayList<Integer>();
    }

    public void addId(int viewId) {
        this.viewIds.add(viewId);
    }

    private void collectViewsByIds() {
        if (taggedViews == null) {
            taggedViews = new ArrayList<ViewGroup>();
        } else {
            taggedViews.clear();
        }

        for (Integer viewId : viewIds) {
            // Searches this pager's own subtree; ids not found, or found on views that are not
            // ViewGroups, are skipped.
            View view = findViewById(viewId);

            if (view == null) {
                continue;
            }

            if (view instanceof ViewGroup) {
                taggedViews.add((ViewGroup) view);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(this.isSwipeActive) {

            collectViewsByIds();
            List<ViewGroup> candidateViews = new ArrayList<ViewGroup>(registeredViews);
            candidateViews.addAll(taggedViews);
            if (candidateViews.size() > 0) {

                for (ViewGroup view : candidateViews) {
                    view.getLocationOnScreen(location);
                    // Bounds in screen coordinates are compared with the event's raw coordinates.
                    // Example: a view at (0, 400) sized 1080 by 300 covers y from 400 up to 700,
                    // so a touch at raw y 550 lands inside.
                    outRect.set(
                        location[0],
                        location[1],
                        location[0] + view.getWidth(),
                        location[1] + view.getHeight()
                    );

                    boolean sufficientViewRegistered = outRect.contains((int) ev.getRawX(), (int) ev.getRawY());
                    if (sufficientViewRegistered) {
                        // Asks the parents not to intercept the rest of this gesture; returning
                        // false leaves it to the child, so the pager does not page.
                        requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                }
            }

            // Reached only when the touch lies outside every candidate.
            onAction(ev.getAction());
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!this.isSwipeActive) {
            return false;
        } else {
            onAction(ev.getAction());
        }
        return super.onTouchEvent(ev);
    }

    private void onAction(int action) {
        if (customTouchFeedbackListener != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Example: DOWN reports onStartTouch with the current page, a second DOWN
                    // before an UP reports nothing, and UP then reports onStopTouch once. Other
                    // actions, such as MOVE, change nothing.
                    if (status != START_DRAG) {
                        status = START_DRAG;
                        customTouchFeedbackListener.onStartTouch(this.getCurrentItem());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (status != STOP_DRAG) {
                        status = STOP_DRAG;
                        customTouchFeedbackListener.onStopTouch(this.getCurrentItem());
                    }
                    break;
            }
        }
    }

    public void registerView(ViewGroup viewToRegister) {
        registeredViews.add(viewToRegister);
    }

    public boolean isSwipeActive() {
        return isSwipeActive;
    }

    public void setSwipeActive(boolean isSwipeActive) {
        this.isSwipeActive = isSwipeActive;
    }

    public void setCustomTouchFeedbackListener(CustomTouchFeedbackListener customTouchFeedbackListener) {
        this.customTouchFeedbackListener = customTouchFeedbackListener;
    }

    public interface CustomTouchFeedbackListener {
        void onStartTouch(int position);
        void onStopTouch(int position);
    }
}
