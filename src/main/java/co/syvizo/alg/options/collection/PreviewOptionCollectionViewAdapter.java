/*
 * Shows a given number of placeholder vocabulary options for previews, with the light theme,
 * instead of a real collection.
 */
package co.syvizo.alg.options.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.alg.theme.puzzleview.option.OptionThemeLight;

public class PreviewOptionCollectionViewAdapter extends OptionCollectionViewAdapter {

    private int debugOptionAmount;

    public PreviewOptionCollectionViewAdapter(Context context, int debugOptionAmount) {
        // Passes an empty collection and no theme, because getView, getCount and getItem are all
        // overridden here.
        super(context, OptionCollection.empty(), null);
        this.debugOptionAmount = debugOptionAmount;
    }

    @Override
    public OptionViewBase getView(int position, View convertView, ViewGroup parent) {
        return OptionViewMc.inflateOptionView(convertView, parent, getItem(position), new OptionThemeLight());
    }

    @Override
    public int getCount() {
        return this.debugOptionAmount;
    }

    @Override
    public UiOptionVocab getItem(int position) {
        // Builds a new option on every call from strings derived from its position, for example
        // "Preview_2" at position 2, so no items are stored.
        return UiOptionVocab.createFor(false, position + "_weiverP", "Preview_" + position, PuzzleFeatureSet.all(), null);
    }

}
