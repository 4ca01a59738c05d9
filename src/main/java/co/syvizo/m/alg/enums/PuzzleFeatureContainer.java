package co.syvizo.m.alg.enums;

import co.syvizo.m.alg.misc.PuzzleFeatureSet;

import java.util.Set;

/**
 * Interface for controlling puzzle features in the active puzzle.
 *
 * Contains the simple init-interface and the more complex "enable/disable specific"-interface.
 */
public interface PuzzleFeatureContainer {

    /**
     * Simple feature handling for puzzles.
     */
    public interface Simple {
        /**
         * Sets the whole feature set in one call, while enable and disable change only the
         * features they are given.
         */
        void init(PuzzleFeatureSet features);
    }

    void enable(PuzzleFeature... features);
    void enable(Set<PuzzleFeature> features);
    void disable(PuzzleFeature... features);
    void disable(Set<PuzzleFeature> features);
}
