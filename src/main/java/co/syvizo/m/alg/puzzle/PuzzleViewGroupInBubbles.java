/*
 * Shows an in-bubbles round, which is just an options group under a tappable text area. `create`
 * inflates the layout. Inflation runs `onFinishInflate`, which looks up the options group and
 * wires the text area's click to the options' advice animation. Only after that does `set` bind
 * the round's option collection through a new adapter. The overlay calls are passed straight to
 * the options group, so this view keeps no overlay state of its own.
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
 * View container for InBubbles puzzles.
 *
 * Inflated / attached and animated by {@link co.syvizo.m.alg.puzzle.render.PuzzleViewGroupRendererFactory}
 * as part of {@link co.syvizo.m.alg.puzzle.PuzzleViewScreen}.
 *
 * Content is set by: {@link #set(co.syvizo.m.alg.UiRound.InBubbles uiRound)}.
 */
public class PuzzleViewGroupInBubbles extends RelativeLayout implements PuzzleViewGroup, PuzzleScreenAnimated {

    /**
     * Found in `onFinishInflate` and used by `set` and the overlay methods without a null check,
     * so those methods depend on XML inflation having run first.
     */
    private OptionsViewGroup optionsViewGroup;

    public PuzzleViewGroupInBubbles(Context context) {
        super(context);
    }

    public PuzzleViewGroupInBubbles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewGroupInBubbles(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflate from layout XML.
     *
     * @param container Parent view (= {@link co.syvizo.m.alg.puzzle.PuzzleViewScreen})
     * @return Handle to PuzzleViewGroup
     */
    public static PuzzleViewGroupInBubbles create(PuzzleViewScreen container, UiRound.InBubbles uiRound) {
        // `inflateView` returns only after `onFinishInflate`, so `optionsViewGroup` is already set
        // when `set` runs here.
        PuzzleViewGroupInBubbles viewGroup = inflateView(container, R.layout.puzzleviewgroup_inbubbles);
        viewGroup.set(uiRound);
        return viewGroup;
    }

    private static PuzzleViewGroupInBubbles inflateView(ViewGroup container, int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        // With attachToRoot false, the container only supplies layout params and the returned view
        // is not yet its child. The cast throws ClassCastException unless the layout root is this
        // class.
        return (PuzzleViewGroupInBubbles) layoutInflater.inflate(layoutResId, container, false);
    }

    private void set(UiRound.InBubbles uiRound) {
        UiOptionCollection uiOptionCollection = uiRound.uiOptionCollection;
        // Each call builds a fresh adapter over the round's option collection, using this view's
        // context.
        optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), uiOptionCollection));
    }

    @Override
    public boolean canPerformOverlaying() {
        // Always true here, whereas the multiple-choice group answers by whether its options group
        // was found.
        return true;
    }

    @Override
    public float getFactor() {
        // Constant factor of 1, which `PuzzleViewScreen.getFactor` passes through while this group
        // is current.
        return 1;
    }

    @Override
    public float getOverlayFraction() {
        // The fraction is held by the options group, so reading it back gives what
        // `setOverlayFraction` last passed down.
        return optionsViewGroup.getOverlayFraction();
    }

    @Override
    public View getThis() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionsViewGroup = ViewGetterUtils.findView(this, R.id.in_bubbles_options_group, OptionsViewGroup.class);
        View contentView = ViewGetterUtils.findView(this, R.id.in_bubbles_text_content_container, View.class);
        // The listener captures the options group found just above, so this line must stay after
        // that lookup.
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
        // Uses the identity hash, not `hashCode`, giving the class name plus a hex identity, as
        // `Object.toString` does.
        return PuzzleViewGroupInBubbles.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Helper class for starting the user advice animation of the {@link OptionsViewGroup}.
     * Used with {@link View.OnClickListener}
     */
    private static class StartUserAdviceOnClick implements View.OnClickListener {

        /**
         * Fixed at creation, so the click always targets the options group that existed when
         * `onFinishInflate` ran.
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
            // Only the options group reacts. The clicked view `v` is ignored.
            optionsViewGroup.startOptionAdviceAnimations();
        }
    }


}
