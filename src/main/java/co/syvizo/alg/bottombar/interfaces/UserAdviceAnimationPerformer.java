/*
 * Contract for an object that can start an animation on request.
 */
package co.syvizo.alg.bottombar.interfaces;

public interface UserAdviceAnimationPerformer
{
    public void startAnimation();
}
