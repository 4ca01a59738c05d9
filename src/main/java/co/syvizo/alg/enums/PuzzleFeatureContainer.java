/*
 * Contract for enabling and disabling puzzle features one by one or by set, plus a Simple variant
 * initialised from a whole PuzzleFeatureSet.
 */
package co.syvizo.alg.enums;

import co.syvizo.alg.misc.PuzzleFeatureSet;

import java.util.HashSet;

public interface PuzzleFeatureContainer
{
    public void enable(PuzzleFeature... puzzleFeature);

    public void enable(HashSet<PuzzleFeature> puzzleFeatures);

    public void disable(PuzzleFeature... puzzleFeature);

    public void disable(HashSet<PuzzleFeature> puzzleFeatures);

    interface Simple
    {
        void init(PuzzleFeatureSet puzzleFeatureSet);
    }
}
