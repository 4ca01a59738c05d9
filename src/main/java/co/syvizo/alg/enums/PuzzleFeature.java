package co.syvizo.alg.enums;

import co.syvizo.alg.UiRound;
import co.syvizo.alg.misc.PuzzleFeatureSet;

/**
 * Keeps track of the activated puzzle features/extra perks
 */
public enum PuzzleFeature
{
    /**
     * Offer extra VOCAB puzzles for a given puzzle
     */
    ExtraPuzzles,

    /**
     * Nextwords for VOCAB puzzles
     */
    AppearingText,

    SeeLessOften;


    /**
     * Disables all puzzle features
     */
    public static void disableAllFor(UiRound uiRound)
    {
        // Every constant is disabled on a fresh set, so constants added later are covered
        // automatically.
        PuzzleFeatureSet puzzleFeatureSet = PuzzleFeatureSet.empty();
        puzzleFeatureSet.disable(PuzzleFeature.values());
        uiRound.init(puzzleFeatureSet);
    }
}
