package co.syvizo.m.alg.enums;

import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;

/**
 * Features that puzzles may be able to show
 */
public enum PuzzleFeature {

    EXTRA_PUZZLES,

    APPEARING_TEXT,

    SEE_LESS_OFTEN;

    /**
     * Switches every feature off by initialising the round with an empty PuzzleFeatureSet.
     */
    public static void disableAllFor(UiRound round) {
        round.init(PuzzleFeatureSet.empty());
    }

}
