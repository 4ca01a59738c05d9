package co.syvizo.m.bottombar.interfaces;

/**
 * Interface to start one of the many puzzle behind user advice animations
 */
public interface UserAdviceAnimationPerformer
{
    /**
     * Takes no arguments, so each implementation picks its own animation.
     */
    public void startAnimation();
}
