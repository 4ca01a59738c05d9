package co.syvizo.m.alg.puzzle;

import android.view.View;

/**
 * 
 * Abstraction of {@link co.syvizo.m.alg.puzzle.PuzzleViewGroupBridge}, {@link co.syvizo.m.alg.puzzle.PuzzleViewGroupGetPremium}
 */
public interface PuzzleViewGroup
{
    /**
     * Returns the implementing View itself, so callers can add it to a layout.
     */
    View getThis();

    void onNewWord();
}
