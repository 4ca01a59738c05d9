/*
 * Contract for a button that can move into or out of place, either animated or at once.
 */
package co.syvizo.modules.puzzle.bottombar.interfaces;

import android.animation.Animator;

public interface IMoveableButton {

    public Animator createAnimatedMoveOut(long duration);

    public Animator createAnimatedMoveIn(long duration);

    public void moveInImmediately();

    public void moveOutImmediately();
}
