package co.syvizo.view.overlay;

/**
 * Interface to set the most common used method on
 * any enum class which defines the position of a {@link IOverlayElement}
 *
 * e.g. {@link co.syvizo.view.overlay.bubbles.BubblePosition}
 */
public interface IOverlayElementPosition {

    /**
     * Get a resource for the background of an {@link IOverlayElement}
     */
    int getBackgroundResId();
}
