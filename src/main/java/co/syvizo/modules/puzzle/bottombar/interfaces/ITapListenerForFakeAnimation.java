/*
 * Receives the position of a tap. OutsideGestureListener passes raw screen coordinates.
 */
package co.syvizo.modules.puzzle.bottombar.interfaces;

public interface ITapListenerForFakeAnimation {

    void onTapForFakeAnimation(float x, float y);
}
