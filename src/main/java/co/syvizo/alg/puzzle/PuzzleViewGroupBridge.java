/*
 * Shows the answer options of a bridging round or a no-content round in a linear layout, and
 * forwards overlay animation to its options group. A static create method checks the screen's
 * theme, inflates the matching layout and binds the round's option collection through an adapter.
 * The options group is looked up in onFinishInflate, so every other member relies on inflation
 * having run first. Overlaying is always allowed and uses a factor of 1.
 */
package co.syvizo.alg.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.UiRound;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.group.OptionsViewGroup;
import co.syvizo.alg.theme.helper.ThemeValidator;
import co.syvizo.alg.theme.puzzleview.PuzzleViewTheme;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;

public class PuzzleViewGroupBridge extends LinearLayout implements PuzzleViewGroup, PuzzleScreenAnimated {

    private OptionsViewGroup optionsViewGroup;

    /********************************************************
     * Creation
     ********************************************************/

    public static PuzzleViewGroupBridge create(PuzzleViewScreen parent, UiRound.Bridging round) {
        // Fails fast when the screen has no puzzle theme, before any inflation happens.
        ThemeValidator.throwIfNull(parent.puzzleViewTheme, PuzzleViewTheme.class, parent);

        // The layout's root must be this class or the cast in inflateView fails; it is inflated
        // unattached, so the caller adds it to the screen.
        PuzzleViewGroupBridge puzzleViewGroup = PuzzleViewGroupBridge.inflateView(parent, R.layout.puzzleviewgroup_bridge);
        puzzleViewGroup.set(round, parent.puzzleViewTheme);

        return puzzleViewGroup;
    }

    /**
     * Uses the no-content layout but binds options exactly as the bridging overload does.
     */
    public static PuzzleViewGroupBridge create(PuzzleViewScreen parent, UiRound.NoContent round) {
        ThemeValidator.throwIfNull(parent.puzzleViewTheme, PuzzleViewTheme.class, parent);

        PuzzleViewGroupBridge puzzleViewGroup = PuzzleViewGroupBridge.inflateView(parent, R.layout.puzzleviewgroup_nocontent);
        puzzleViewGroup.set(round, parent.puzzleViewTheme);

        return puzzleViewGroup;
    }

    private void set(UiRound.NoContent round, PuzzleViewTheme puzzleViewTheme) {
        // The adapter is built with the option theme, so a missing one is rejected first.
        ThemeValidator.throwIfNull(puzzleViewTheme.option, OptionTheme.class, puzzleViewTheme);

        OptionCollection optionCollection = round.optionCollection;
        this.optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), optionCollection, puzzleViewTheme.option));
    }

    private void set(UiRound.Bridging round, PuzzleViewTheme puzzleViewTheme) {
        ThemeValidator.throwIfNull(puzzleViewTheme.option, OptionTheme.class, puzzleViewTheme);

        OptionCollection optionCollection = round.optionCollection;
        this.optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), optionCollection, puzzleViewTheme.option));
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the returned view is
     * not yet its child.
     */
    private static PuzzleViewGroupBridge inflateView(ViewGroup parent, int layoutId) {
        return (PuzzleViewGroupBridge) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    /********************************************************
     * Life Cycle
     ********************************************************/

    public PuzzleViewGroupBridge(Context context) {
        super(context);
    }

    public PuzzleViewGroupBridge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewGroupBridge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs while inflation completes, before create calls set, so optionsViewGroup is
        // available when the adapter is attached.
        optionsViewGroup = ViewGetterUtils.findView(this, R.id.bridge_options_group, OptionsViewGroup.class);
    }

    /********************************************************
     * Accessing
     ********************************************************/

    @Override
    public void onNewWord() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public float getOverlayFraction() {
        // Overlay state lives entirely in the options group; this view keeps no copy of it.
        return optionsViewGroup.getOverlayFraction();
    }

    @Override
    public void setOverlayFraction(float diff) {
        optionsViewGroup.setOverlayFraction(diff);
    }

    @Override
    public boolean canPerformOverlaying() {
        return true;
    }

    @Override
    public float getFactor() {
        return 1f;
    }

    @Override
    public String toString() {
        // Same shape as Object's default toString, but always with this class's name, even for a
        // subclass.
        return PuzzleViewGroupBridge.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }


}
