/*
 * Enables one feature in an empty PuzzleFeatureSet, builds an OptionCollection from that set, and
 * checks that the collection reports the same feature as enabled.
 */
package co.syvizo.alg.options.collection;

import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * A puzzle round's option collection answers for the features of the round's feature set.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionCollectionTest {

    @Test
    public void aFeatureEnabledInTheRoundsSetIsEnabledForItsOptions() {
        PuzzleFeatureSet features = PuzzleFeatureSet.empty();
        features.enable(PuzzleFeature.SEE_LESS_OFTEN);

        // The first argument is null here, so the result depends on the feature set alone.
        OptionCollection options = OptionCollection.createFor(null, features);

        assertTrue(options.isEnabled(PuzzleFeature.SEE_LESS_OFTEN));
    }
}
