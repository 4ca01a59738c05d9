/*
 * Debug adapter that shows a chosen number of placeholder vocabulary options with no backing data.
 * The count comes from the constructor. Each requested position gets a new option, built on the
 * spot with a dummy math round in lock-screen mode and all puzzle features enabled.
 */
package co.syvizo.m.alg.options.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;

/**
 * Constructs debug OptionViews
 */
public class OptionCollectionViewAdapterForDebug extends OptionCollectionViewAdapter {

    private int debugOptionAmount;

    public OptionCollectionViewAdapterForDebug(Context context, int debugOptionAmount) {
        // Starts from an empty collection. getCount and getItem are overridden, so the empty
        // backing list is never read.
        super(context, UiOptionCollection.empty());
        this.debugOptionAmount = debugOptionAmount;
    }

    @Override
    public int getCount() {
        // This value is returned as given, so 0 shows no rows.
        return debugOptionAmount;
    }

    /**
     * Every call builds a new option, so the same position never returns the same instance. For
     * example, position 2 gets "2_weiverP" and "Preview_2".
     */
    @Override
    public UiOptionVocab getItem(int position) {
        PuzzleRound dummyRound = new PuzzleMathRound();
        dummyRound.setMode(PuzzleMode.LOCK_SCREEN);
        return new UiOptionVocab(false,
                position + "_weiverP",
                "Preview_" + position,
                PuzzleFeatureSet.all(),
                dummyRound,
                UiOptionBase.NULL_OPTION
                );
    }

    @Override
    public OptionViewBase getView(int position, View recyclableView, ViewGroup parent) {
        // Calls OptionViewMc.inflateOptionView instead of the option's own createOptionView, and
        // getItem builds yet another new option for this call.
        return OptionViewMc.inflateOptionView(recyclableView, parent, getItem(position));
    }
}
