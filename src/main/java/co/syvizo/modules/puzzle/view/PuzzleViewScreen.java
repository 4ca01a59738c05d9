/*
 * A FrameLayout that hosts one puzzle view group at a time, built by a PuzzleViewController and
 * swapped in on a later pass of the UI thread. The effect methods pass movement on to the group
 * when it supports overlaying and return fixed values otherwise. In the layout editor it inflates
 * a fixed sample layout so the preview is not empty.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.interfaces.PuzzleViewScreenInterface;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;

/**
 * A view to present a PuzzleViewGroup.
 */
public class PuzzleViewScreen extends FrameLayout implements PuzzleViewScreenInterface {

    private static final LLog LOG = LLog.getLogger(PuzzleViewScreen.class);
    private PuzzleViewGroup puzzleViewGroup;

    public PuzzleViewScreen(Context context) {
        super(context);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Asynchronously attaches a Puzzle view and
     * displays it on the screen.
     *
     * @param controller
     */
    public void attachController(final PuzzleViewController controller) {
        // Posting runs the swap later on the UI thread; successive calls run in order, so the last
        // controller's view is the one that remains.
        post(new RenderRunnable(this, controller));
    }

    /**
     * An inner, non-static class, so run can set the outer puzzleViewGroup field.
     */
    private class RenderRunnable implements Runnable {

        private ViewGroup parent;
        private PuzzleViewController controller;

        private RenderRunnable(ViewGroup parent, PuzzleViewController controller) {
            this.parent = parent;
            this.controller = controller;
        }

        @Override
        public void run() {
            // Old content is removed even for a null controller, which leaves the screen empty.
            parent.removeAllViews();

            if (controller == null) {
                LOG.e("Fatal! A controller with null reference was attached!");
            }
            else {
                puzzleViewGroup = controller.createPuzzleViewGroup(parent);
                parent.addView(puzzleViewGroup.getView());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            // Inflated with attachToRoot false, so the inflated view itself is returned and then
            // added explicitly.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.v1001_view_puzzle_view_group_math_ls, this, false);

            this.addView(view);

        }

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setInnerEffectValue(float moveValue) {
        // instanceof is false for null, so calls made before any group is attached are ignored.
        if (puzzleViewGroup instanceof IOverlayableView) {
            ((IOverlayableView) puzzleViewGroup).setOverlayFraction(moveValue);
        }
    }

    @Override
    public float getMovementFactor() {
        // A group that overlays its own content is given a factor of 0.5; any other group, or none
        // yet, gets 1.0.
        return (puzzleViewGroup instanceof IOverlayableView) ? 0.5f : 1.0f;
    }

    @Override
    public boolean canPerformEffect() {
        // With no overlayable group, including before one is attached, the effect is always
        // allowed.
        return (puzzleViewGroup instanceof IOverlayableView) ? ((IOverlayableView) puzzleViewGroup).canPerformOverlaying() : true;
    }
}
