/*
 * Positions for bubbles: TOP variants put a bubble above its snapped view and BOTTOM variants
 * below it. Each constant pairs a background drawable with the horizontal gravity that BubbleView
 * applies.
 */
package co.syvizo.view.overlay.bubbles;

import android.view.Gravity;

import co.syvizo.R;
import co.syvizo.view.overlay.IOverlayElementPosition;

/**
 * {@link IOverlayElementPosition} for {@link BubbleView}.
 */
public enum BubblePosition implements IOverlayElementPosition {

    /**
     * DEFAULT_TOP and DEFAULT_BOTTOM share one drawable and differ only in vertical placement.
     */
    DEFAULT_TOP(R.drawable.graphic_bubble_default, Gravity.CENTER_HORIZONTAL),
    DEFAULT_BOTTOM(R.drawable.graphic_bubble_default, Gravity.CENTER_HORIZONTAL),
    TOP(R.drawable.graphic_bubble_bottom_middle, Gravity.CENTER_HORIZONTAL),
    TOP_RIGHT(R.drawable.graphic_bubble_bottom_right, Gravity.RIGHT),
    TOP_LEFT(R.drawable.graphic_bubble_bottom_left, Gravity.LEFT),
    BOTTOM(R.drawable.graphic_bubble_top_middle, Gravity.CENTER_HORIZONTAL),
    BOTTOM_RIGHT(R.drawable.graphic_bubble_top_right, Gravity.RIGHT),
    BOTTOM_LEFT(R.drawable.graphic_bubble_top_left, Gravity.LEFT);

    int backgroundResId;
    /**
     * Read directly by BubbleView as FrameLayout gravity; vertical placement comes from setY
     * instead.
     */
    int gravity;

    BubblePosition(int backgroundResId, int gravity) {
        this.backgroundResId = backgroundResId;
        this.gravity = gravity;
    }

    @Override
    public int getBackgroundResId() {
        return this.backgroundResId;
    }
}
