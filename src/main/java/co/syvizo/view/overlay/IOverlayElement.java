package co.syvizo.view.overlay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * Interface to set the most common used method on a
 * overlay view - also for {@link co.syvizo.view.overlay.UYBOverlayView}
 */
public interface IOverlayElement {

    /**
     * Set the position of the view on the screen (top is 0)
     */
    void setPostionOnScreen(Rect snappedViewPositionRect);

    /**
     * Prepare a view for its shown state - set string f.e.
     */
    void prepareView();

    /**
     * Make view visible
     */
    void startElement();

    /**
     * If a {@link IOverlayElement} is set to visible - it should also be set to visible
     * without a lag
     */
    void setPositionSet(boolean positionSet);

    /**
     * Check if the {@link IOverlayElement} has a view which it position to
     */
    boolean isPositionSet();

    /**
     * Make invisible with animation
     */
    void stopElementAnimated();

    /**
     * Make invisible without animation
     */
    void stopElement();

    /**
     * Get the parent layout of the {@link IOverlayElement} - which is a normal view
     */
    ViewParent getParent();

    /**
     * Get the view which a {@link IOverlayElement} is positioned on
     */
    View getSnappedView();
}
