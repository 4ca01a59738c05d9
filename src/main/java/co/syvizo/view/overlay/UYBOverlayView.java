package co.syvizo.view.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import co.syvizo.util.AnimationHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Overlay view which displays some stuff above the current UI - simple tip bubbles f.e.
 * With a {@link UYBOverlayView} you can register some {@link IOverlayElement} - which
 * are currently {@link OverlayTextElement} - to the {@link UYBOverlayView}, these
 * overlays are shown on TOP of a {@link android.view.View} with a position that points to
 * the actual selected {@link android.view.View}.
 */
public class UYBOverlayView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(UYBOverlayView.class);

    private static final int FADE_OUT_TIME = 300;
    private static final long WAIT_TIME = 15000; // 15 seconds

    @SuppressLint("UseSparseArrays")
    private Map<Integer, IOverlayElement> registeredViewCache = new HashMap<>();
    private Runnable removeAfterWaitTime = new Runnable() {
        @Override
        public void run() {
            removeAllElementsAnimated();
        }
    };
    private ViewGroup rootLayout;
    private boolean viewEmpty;
    private boolean started;

    public UYBOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Register a view for overlay showing to it with default id in constructor
     * @param newView - view with id
     * @param textId - id of string resource
     * @param positionEnum - position on screen
     * @param positionOffset - offset for position
     */
    public void addViewForRegister(View newView, int textId, IOverlayElementPosition positionEnum, float positionOffset) {
        // If an element already exists for this id, it is kept, so re-registering does not change
        // its text, position or offset.
        registeredViewCache.put(newView.getId(), createOverlayTextElement(newView, textId, positionEnum, positionOffset));
    }

    private IOverlayElement createOverlayTextElement(View newView, int textId, IOverlayElementPosition positionEnum, float positionOffset){
        IOverlayElement overlayTextElement = registeredViewCache.get(newView.getId());
        if (overlayTextElement == null) {
            overlayTextElement = createElementText(getContext(), newView, textId, positionEnum, positionOffset);
        }
        return overlayTextElement;
    }

    protected OverlayTextElement createElementText(Context ctx, View snappedView, int testId, IOverlayElementPosition positionEnum, float positionOffset){
        return new OverlayTextElement(getContext(), snappedView, testId, positionEnum, positionOffset);
    }

    /**
     * Set views for registering at once
     */
    public void setViewsForRegister(Map<Integer, IOverlayElement> listOfViews) {
        // The passed map is used as is, so clearRegisteredViews also empties the caller's map.
        this.registeredViewCache = listOfViews;
    }

    /**
     * Get (correct) specified view for setting the position of an overlay for the correct view
     */
    public IOverlayElement getViewFromRegister(int viewId) {
        return registeredViewCache.get(viewId);
    }

    /**
     * Clear all registered views
     */
    public void clearRegisteredViews() {
        registeredViewCache.clear();
    }

    /**
     * Set layout with the root layout to this {@link UYBOverlayView} - which
     * positions itself over the root
     */
    public void setRootLayout(ViewGroup rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * Run all registered of the registered {@link IOverlayElement}s and
     * run a post delay runnable for an auto stopping the overlay
     */
    public void startOverlayElements() {
        // started blocks a second start of the elements. The auto-hide is still posted on every
        // call, and each post fades all elements out 15 s later.
        if (!started) {
            for (IOverlayElement overlayElement: registeredViewCache.values()) {
                startElement(overlayElement);
                started = true;
            }
        }

        postDelayed(removeAfterWaitTime, WAIT_TIME);
    }

    /**
     * Start a previously registered overlay element
     */
    public void startSingleOverlayElement(int viewId) {
        // Once all elements have started, single starts are ignored; a single start does not set
        // started, so further single starts are shown too.
        if (!started) {
            IOverlayElement overlayElement = registeredViewCache.get(viewId);
            startElement(overlayElement);
        }
    }

    private void startElement(final IOverlayElement overlayElement) {
        if (overlayElement == null) {
            LOG.e("VIEW IS NULL!");
            return;
        }

        // Positioning waits for the snapped view's next global layout, so its measured size and
        // screen location are valid.
        runOnListener(overlayElement.getSnappedView(), runPositioningElement(overlayElement));
    }

    private RunInGlobalLayoutListener runPositioningElement(final IOverlayElement overlayElement) {
        return new RunInGlobalLayoutListener() {
                @Override
                public void run() {
                    positioningElement(overlayElement);
                }
        };
    }

    private void positioningElement(final IOverlayElement overlayElement) {
        // rootLayout must be set before any element starts, or this call fails.
        rootLayout.requestLayout();
        final Rect positionRect = createRect(overlayElement.getSnappedView());
        overlayElement.prepareView();

        // Every registered element must itself be a View.
        final View overlayElementView = (View) overlayElement;
        // A child can have only one parent, so the element is added only the first time it is
        // positioned.
        if (overlayElement.getParent() == null) {
            UYBOverlayView.this.addView(overlayElementView);
        }

        // Posted so the element has been added and measured before it is placed. BubbleView uses
        // its measured height.
        overlayElementView.post(new Runnable() {
            @Override
            public void run() {
                LOG.i("----------BUBBLE --- " + overlayElement.getSnappedView().getClass().getSimpleName() + "----------");
                positioning(overlayElementView, positionRect, overlayElement);
                LOG.i("-----------------------");
                // From here on, a touch on the overlay dismisses all elements.
                viewEmpty = false;
            }
        });
    }

    private void positioning(View overlayElementView, Rect positionRect, IOverlayElement overlayElement) {
        LOG.i("BUBBLE POSITIONRECT: " + positionRect.toShortString());

        LOG.i("BUBBLE HEIGHT: " + overlayElementView.getMeasuredHeight());
        LOG.i("BUBBLE PADDINGS: btm:" + overlayElementView.getPaddingBottom());
        LOG.i("BUBBLE PADDINGS: top:" + overlayElementView.getPaddingTop());
        LOG.i("BUBBLE PADDINGS: lft:" + overlayElementView.getPaddingLeft());
        LOG.i("BUBBLE PADDINGS: rht:" + overlayElementView.getPaddingRight());

        overlayElement.setPostionOnScreen(positionRect);
        overlayElement.startElement();
    }

    /**
     * Example: a location of (40, 200) with a measured size of 100x50 gives Rect(40, 200, 140,
     * 250) in screen coordinates.
     */
    private Rect createRect(View snappedView) {
        int[] location = new int[]{ 0, 0 };

        snappedView.getLocationOnScreen(location);

        int top = location[1];
        int bottom = top + snappedView.getMeasuredHeight();
        int left = location[0];
        int right = left + snappedView.getMeasuredWidth();
        return new Rect(left, top, right, bottom);
    }

    
    public boolean isPositionSetForView(int viewId) {
        IOverlayElement overlayElement = registeredViewCache.get(viewId);
        // The null check comes first, so an unregistered id returns false instead of dereferencing
        // null.
        return !(isViewNull(viewId)) && overlayElement.isPositionSet();
    }

    public boolean isViewNull(int viewId){
        IOverlayElement overlayElement = registeredViewCache.get(viewId);
        return overlayElement == null;
    }

    /**
     * Just remove this specified view animated or not
     */
    public void removeSingleElement(int viewId, boolean animated) {
        // viewId must be registered, or get returns null and this call throws.
        if (animated) {
            registeredViewCache.get(viewId).stopElementAnimated();
        } else {
            registeredViewCache.get(viewId).stopElement();
        }
        viewEmpty = !isOneViewVisible();
    }

    private boolean isOneViewVisible() {
        for (IOverlayElement overlayElement : registeredViewCache.values()) {
            View view = (View) overlayElement;
            // Counts only views that are attached, shown and not fully transparent.
            if (view.isShown() && view.getAlpha() > 0f) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hide all bubbles in the animated state or not.
     */
    public void removeAllElements(boolean animated) {
        // Set before hiding, so the touches that follow do not start the dismissal again.
        viewEmpty = true;
        if (animated) {
            removeAllElementsAnimated();
        } else {
            removeAllElementsWithoutAnimation();
        }
    }

    /**
     * Hide all bubbles not animated.
     */
    private void removeAllElementsWithoutAnimation() {
        for (IOverlayElement overlayElement : registeredViewCache.values()) {
            overlayElement.stopElement();
        }
    }

    /**
     * Fade out all bubbles.
     */
    private void removeAllElementsAnimated() {
        // getHandler is null while detached. Cancelling the pending auto-hide keeps it from fading
        // the elements out a second time.
        if (getHandler() != null) {
            getHandler().removeCallbacks(removeAfterWaitTime);
        }

        for (IOverlayElement overlayElement : registeredViewCache.values()) {
            overlayElement.stopElementAnimated();
        }
    }

    /**
     * Remove this view in animated state or not.
     */
    public void removeOverlay(boolean animated) {
        if (animated) {
            // Fades only this container. The registered elements keep their own alpha and state.
            fadeOut(this);
        } else {
            setAlpha(0f);
        }
    }

    /**
     * update the position of the {@link IOverlayElement} e.g. on click
     */
    public void updatePositionOfElement(IOverlayElement overlayElement) {
        // Runs right away rather than after the next layout, so the snapped view must already be
        // laid out.
        positioningElement(overlayElement);
    }

    private void fadeOut(View view) {
        AnimationHelper.fadeOut(view, FADE_OUT_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending auto-hide so it does not run after the view is gone.
        this.removeCallbacks(removeAfterWaitTime);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!viewEmpty) {
            LOG.i("OVERLAY TOUCH");
            removeAllElements(true);
        }

        // Returns false so the touch is not consumed and can still reach the views below.
        return false;
    }

    /** *************************************************************************************************************
     * on Global Layout Listener                                                                                    *
     ****************************************************************************************************************/

    interface RunInGlobalLayoutListener {
        void run();
    }

    private void runOnListener(final View snappedView, final RunInGlobalLayoutListener runner) {
        ViewTreeObserver vto = snappedView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the runner runs once for each start. The post
                // lets the current layout pass finish first.
                snappedView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                snappedView.post(new Runnable() {
                    @Override
                    public void run() {
                        runner.run();
                    }
                });
            }
        });
    }

}
