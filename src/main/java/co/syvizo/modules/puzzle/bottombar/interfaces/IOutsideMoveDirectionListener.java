package co.syvizo.modules.puzzle.bottombar.interfaces;

/**
 * An interface used by OutsideGestureListener to relay movement data
 * from gesture detection to a more abstract representation, which does not
 * stick to a certain kind of gesture like fling etc.
 *
 * @see co.syvizo.modules.puzzle.bottombar.listeners.OutsideGestureListener
 */
public interface IOutsideMoveDirectionListener {

    /**
     * Is called, if onDown() happens.
     */
    void onDown();

    /**
     * Direction one move
     * @param XDiff the update delta
     */
    void onXMove(float XDiff);

    /**
     * Direction stops moving
     */
    void onXStop();

    /**
     * Direction one fling
     * @param distance Distance of the finger from start to end
     * @param velocityX Velocity of the finger.
     */
    void onXFling(float distance, float velocityX);

    /**
     * Y counterparts of the X callbacks. The delta is measured from the point where the direction
     * got locked.
     */
    void onYMove(float delta);

    void onYStop();

    void onYFling(float distance, float velocityY);

    /**
     * Called when the finger lifts without a locked direction, which is treated as a tap.
     */
    void onUp();

}
