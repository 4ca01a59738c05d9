/*
 * Holds the options shown for one puzzle, together with the listener and feature set they share.
 * attach gives each option the collection's listener before appending it. The vocabulary overload
 * also records which VocabularyOption backs the UI option, so that tryGetOption can find it later.
 * Instances come only from createFor or empty.
 */
package co.syvizo.m.alg.options.collection;

import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionVocab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiOptionCollection {

    /**
     * attach does not check this limit, so more options can be added.
     */
    public static final int MAX_OPTIONS = 4;

    private final OptionInteraction.Listener listener;
    private final List<UiOptionBase> options = new ArrayList<UiOptionBase>();
    private final PuzzleFeatureSet puzzleFeatureSet;
    /**
     * Keyed by the UI option itself, so lookups depend on UiOptionBase's equals and hashCode.
     * Options added through the one-argument attach have no entry.
     */
    private HashMap<UiOptionBase, VocabularyOption> dataToUiMap = new HashMap<UiOptionBase, VocabularyOption>();

    private UiOptionCollection(OptionInteraction.Listener listener, PuzzleFeatureSet puzzleFeatureSet) {
        this.listener = listener;
        this.puzzleFeatureSet = puzzleFeatureSet;
    }

    public static UiOptionCollection createFor(OptionInteraction.Listener optionInteractionListener, PuzzleFeatureSet puzzleFeatureSet) {
        return new UiOptionCollection(optionInteractionListener, puzzleFeatureSet);
    }

    public static UiOptionCollection empty() {
        // Both the listener and the features are empty here, so options attached to this
        // collection get a null listener.
        return new UiOptionCollection(null, PuzzleFeatureSet.empty());
    }

    /**
     * For vocabulary {@link UiOptionBase}, remembering the {@link VocabularyOption} behind it
     */
    public boolean attach(VocabularyOption vocabularyOption, UiOptionBase uiOption) {
        // Attaching the same UI option twice replaces its data in the map but adds a second entry
        // to the list.
        dataToUiMap.put(uiOption, vocabularyOption);
        return attach(uiOption);
    }

    /**
     * For internal {@link UiOptionBase} TODO: Only operate on {@link UiOptionVocab}
     */
    public boolean attach(UiOptionBase uiOptionBase) {
        uiOptionBase.setOptionInteractionListener(listener);
        // ArrayList.add always returns true, so the result is always true.
        return options.add(uiOptionBase);
    }

    //region Getters + Info
    public UiOptionBase first() {
        // Throws IndexOutOfBoundsException when no option has been attached.
        return options.get(0);
    }

    public List<UiOptionBase> getOptions() {
        // Returns the live list, which OptionCollectionViewAdapter also holds, so later attaches
        // change what the adapter sees.
        return options;
    }

    public boolean isEnabled(PuzzleFeature puzzleFeature) {
        return puzzleFeatureSet.isEnabled(puzzleFeature);
    }

    public int size() {
        return options.size();
    }

    public VocabularyOption tryGetOption(UiOptionVocab option) {
        // Returns null for options attached without data.
        return dataToUiMap.get(option);
    }
    //endregion

}
