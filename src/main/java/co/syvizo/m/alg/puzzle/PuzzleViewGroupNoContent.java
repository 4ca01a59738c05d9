/*
 * Shows a round with no content: just an options group under a tappable text area. `create`
 * inflates the layout, and inflation runs `onFinishInflate`, which finds the options group and
 * makes a click on the text area start the options' advice animation. `set` then binds the round's
 * option collection through a fresh adapter. The overlay fraction lives in the options group, and
 * this view only forwards reads and writes to it.
 */
package co.syvizo.m.alg.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * View container for "No Content" Puzzles.
 * Content is set by {@link #set(co.syvizo.m.alg.UiRound.NoContent uiRound)}.
 *
 * Inflated / attached and animated by {@link co.syvizo.m.alg.puzzle.render.PuzzleViewGroupRendererFactory}
 * as part of {@link co.syvizo.m.alg.puzzle.PuzzleViewScreen} (in No-Content mode).
 *
 */
public class PuzzleViewGroupNoContent extends RelativeLayout implements PuzzleViewGroup, PuzzleScreenAnimated {

    /**
     * Set in `onFinishInflate`. `set` and the overlay methods use it without a null check, so they
     * rely on XML inflation.
     */
    private OptionsViewGroup optionsViewGroup;

    public PuzzleViewGroupNoContent(Context context) {
        super(context);
    }

    public PuzzleViewGroupNoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewGroupNoContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflate from layout XML.
     *
     * @param container Parent view (= {@link co.syvizo.m.alg.puzzle.PuzzleViewScreen})
     * @return Handle to PuzzleViewGroup
     */
    public static PuzzleViewGroupNoContent create(PuzzleViewScreen container, UiRound.NoContent noContent) {
        // `onFinishInflate` has already run by the time `inflateView` returns, so `set` can use
        // the options group straight away.
        PuzzleViewGroupNoContent viewGroup = inflateView(container, R.layout.puzzleviewgroup_nocontent);
        viewGroup.set(noContent);
        return viewGroup;

    }

    private static PuzzleViewGroupNoContent inflateView(ViewGroup container, int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        // The container only provides layout params; the caller attaches the view. A layout root
        // of another class throws ClassCastException at this cast.
        return (PuzzleViewGroupNoContent) layoutInflater.inflate(layoutResId, container, false);
    }

    private void set(UiRound.NoContent noContent) {
        UiOptionCollection uiOptionCollection = noContent.uiOptionCollection;
        // Every call wraps the round's option collection in a new adapter bound to this view's
        // context.
        optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), uiOptionCollection));
    }

    @Override
    public boolean canPerformOverlaying() {
        // Always reports that overlaying is possible, with no check on the options group.
        return true;
    }

    @Override
    public float getFactor() {
        // Constant 1, passed on unchanged by `PuzzleViewScreen` while this group is current.
        return 1;
    }

    @Override
    public float getOverlayFraction() {
        // Reads back the fraction stored by the options group rather than a local copy.
        return optionsViewGroup.getOverlayFraction();
    }

    @Override
    public View getThis() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionsViewGroup = ViewGetterUtils.findView(this, R.id.no_content_options_group, OptionsViewGroup.class);
        View contentView = ViewGetterUtils.findView(this, R.id.no_content_text_content_container, View.class);
        // Must follow the lookup above, because the listener keeps the options group it is given.
        contentView.setOnClickListener(StartUserAdviceOnClick.create(optionsViewGroup));
    }

    @Override
    public void onNewWord() {
    }

    @Override
    public void setOverlayFraction(float overlayFraction) {
        optionsViewGroup.setOverlayFraction(overlayFraction);
    }

    @Override
    public String toString() {
        // Class name plus the hex identity hash, independent of any `hashCode` override.
        return PuzzleViewGroupNoContent.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Helper class for starting the user advice animation of the {@link OptionsViewGroup}.
     * Used with {@link View.OnClickListener}
     */
    private static class StartUserAdviceOnClick implements View.OnClickListener {

        /**
         * The options group captured when the listener was created in `onFinishInflate`.
         */
        private final OptionsViewGroup optionsViewGroup;

        private StartUserAdviceOnClick(OptionsViewGroup optionsViewGroup) {
            this.optionsViewGroup = optionsViewGroup;
        }

        public static StartUserAdviceOnClick create(OptionsViewGroup optionsViewGroup) {
            return new StartUserAdviceOnClick(optionsViewGroup);
        }

        @Override
        public void onClick(View v) {
            // Ignores which view was clicked and only starts the options' advice animation.
            optionsViewGroup.startOptionAdviceAnimations();
        }
    }
}
