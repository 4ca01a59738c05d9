/*
 * Holds the answer options of one puzzle, together with the listener they report interactions to
 * and the puzzle's feature set. attach hands the shared listener to each option before storing it,
 * and the list is then exposed to adapters for display.
 */
package co.syvizo.alg.options.collection;

import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.impl.UiOptionBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OptionCollection {

    public static final int MAX_OPTIONS = 4;

    private final HashSet<PuzzleFeature> enabledFeatures = new HashSet<PuzzleFeature>();

    private final OptionInteraction.Listener listener;

    private final PuzzleFeatureSet puzzleFeatureSet;

    private final List<UiOptionBase> options = new ArrayList<UiOptionBase>();

    private OptionCollection(OptionInteraction.Listener listener, PuzzleFeatureSet puzzleFeatureSet) {
        this.listener = listener;
        this.puzzleFeatureSet = puzzleFeatureSet;
    }

    public static OptionCollection createFor(OptionInteraction.Listener listener, PuzzleFeatureSet puzzleFeatureSet) {
        return new OptionCollection(listener, puzzleFeatureSet);
    }

    /**
     * Uses a null listener and PuzzleFeatureSet.empty(), so options attached here get a null
     * listener.
     */
    public static OptionCollection empty() {
        return new OptionCollection(null, PuzzleFeatureSet.empty());
    }

    public boolean isEnabled(PuzzleFeature puzzleFeature) {
        return puzzleFeatureSet.isEnabled(puzzleFeature);
    }

    public boolean attach(UiOptionBase option) {
        option.setOptionInteractionListener(this.listener);
        return this.options.add(option);
    }

    /**
     * Throws IndexOutOfBoundsException when no option has been attached.
     */
    public UiOptionBase first() {
        return this.options.get(0);
    }

    /**
     * Returns the live list, not a copy; OptionCollectionViewAdapter displays it directly.
     */
    public List<UiOptionBase> getOptions() {
        return options;
    }
}
