/*
 * Stacks option views vertically inside a frame and slides them upward as a fold value changes. A
 * render strategy, picked once at construction from the screen orientation, fills the frame, and
 * renderOptions clears old children first. The sliding walk goes through the children in order and
 * translates each one by the fold value plus an offset that grows once an earlier child has
 * travelled a full option height. It also records whether the walk reached the option with a zero
 * top margin, and isLastChildInParentMoved reports that record.
 */
package co.syvizo.alg.options.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.group.renderer.OptionRenderStrategy;

public class OptionHolderView extends FrameLayout {
    private static final LLog LOG = LLogImpl.getLogger(OptionHolderView.class);
    private boolean lastChildInParentMoved;
    private OptionRenderStrategy renderStrategy;

    /**
     * Created with the parent's context and added to the parent at once, full width, content
     * height and centered.
     */
    public static OptionHolderView createAndAddIn(OptionsViewGroup parent) {
        OptionHolderView optionHolderView = new OptionHolderView(parent.getContext());
        addTo(parent, optionHolderView);
        return optionHolderView;
    }

    private static void addTo(OptionsViewGroup parent, OptionHolderView optionHolderView) {
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        parent.addView(optionHolderView, lp);
    }

    public OptionHolderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.renderStrategy = OptionRenderStrategy.forViewOrientation(this);
    }

    public OptionHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void renderOptions(OptionCollectionViewAdapter adapter) {
        LOG.fCall("renderOptions");

        removeAllViews();
        renderStrategy.renderOptions(adapter);
    }


    /**
     * The strategy adds option 0 last, so the first children carry the largest top margins and the
     * zero-margin child comes last. Trace with height 100 and fold -50 on a first call: child 0 is
     * set to -50, but its earlier translation of 0 is under 100, so the walk stops. Only a later
     * call, after child 0 already sits at least 100 away, moves on to child 1 with an offset of
     * 100.
     */
    public void makeOverlayEnsureLastChildWasMoved(float currentFoldDiff) {
        float nextTransitionOffset = 0f;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Read before this call sets a new translation, so the stop check below depends on
            // what the previous call left.
            float currentTrans = Math.abs(view.getTranslationY());

            int marginTop = ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
            float nextTrans = currentFoldDiff + nextTransitionOffset; // we must remember what the previous card has moved
            if (marginTop == 0) { // It is the last Option
                // True only when the walk actually reaches the zero-margin child; an early return
                // leaves the flag false.
                lastChildInParentMoved = true;
            } else {                                                   // It is not the last option
                lastChildInParentMoved = false;
                // A skipped child keeps its current translation, and the walk goes on to the next
                // child.
                if (marginTop - Math.abs(nextTrans) < 0) {             // this card should not move
                    continue;
                }

                // transition
                if (nextTrans > 0) {
                    // Positive sums clamp to no translation, so children only ever move upward.
                    view.setTranslationY(0);
                } else {
                    view.setTranslationY(nextTrans);
                }

                // Stops while this child's earlier translation is under one option height, so
                // later children start moving only on a later call.
                if (!(currentTrans >= renderStrategy.optionsHeight)) {
                    return;
                }
                nextTransitionOffset = renderStrategy.optionsHeight * (i + 1);
            }
        }
    }

    /**
     * Read by OptionsViewGroup.canPerformOverlaying; stays false until the first walk has run.
     */
    public boolean isLastChildInParentMoved() {
        return lastChildInParentMoved;
    }
}
