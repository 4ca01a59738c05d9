package co.syvizo.modules.puzzle.bottombar.interfaces;

/**
 * Lets the implementing class decide how to perform a fake animation.
 */
public interface IFakeAnimationPerformer {

    /**
     * Implementations choose how the fake animation looks; no arguments are passed.
     */
    void startFakeAnimation();
}
