package co.syvizo.modules.puzzle.bottombar.interfaces;

import android.view.View;

/**
 * Implementations interpret the movement factor and the inner effect value. Callers should check
 * canPerformEffect before applying an effect.
 */
public interface PuzzleViewScreenInterface {

    /**
     * This is the view inside which the movement will occur.
     * @return The View
     */
    View getView();


    /**
     * The top offset of this view.
     * @return the top of this view.
     */
    public int getTop();

    /**
     * Tells how far the overlay should move for a full effect.
     *
     * @return the movement factor
     */
    public float getMovementFactor();

    /**
     * This will be called to apply the actual effect of the overlay f.e. movement
     * or color change of the overlay.
     * @param value A value which is processed by a subclass to transform it into some actions.
     */
    void setInnerEffectValue(float value);

    /**
     * To check if we can proceed and apply an effect return true here, and
     * false if it wouldn't be meaningful.
     *
     * @return True, if ready
     */
    boolean canPerformEffect();

}
