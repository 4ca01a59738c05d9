package co.syvizo.modules.puzzle.view;

/**
 * Adds overlay functions to Views
 */
public interface IOverlayableView {
    /**
     * The fraction is exchanged as a float; the interface sets no range for it.
     */
    float getOverlayFraction();
    void setOverlayFraction(float overlayFraction);
    boolean canPerformOverlaying();

}
