/*
 * Hosts the current puzzle view group and passes the overlay animation calls to it.
 * `attachPuzzleViewGroup` asks the renderer for a transition Runnable and posts it.
 * `onAddNewViewStarted` disables the current group and makes the screen consume touches, and
 * `onAddNewViewFinished` makes the new group current, enables it and stops consuming touches.
 * Overlay methods delegate only when the current group implements `PuzzleScreenAnimated`,
 * otherwise they return defaults (false, 1, 0) or do nothing. In the layout editor a preview group
 * is inflated from a styleable attribute.
 */
package co.syvizo.m.alg.puzzle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.puzzle.render.PuzzleViewGroupRendererFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PuzzleViewScreen extends FrameLayout implements PuzzleScreenAnimated {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewScreen.class, true);

    /**
     * Created once in `init` for this screen and reused for every group transition.
     */
    private PuzzleViewGroupRendererFactory renderer;

    /**
     * Only used in edit mode, where `onFinishInflate` inflates it as a preview.
     */
    private int puzzleViewGroupResId = R.layout.puzzleviewgroup_mc;

    /**
     * While true, `onTouchEvent` reports touches as handled, so they stop at the screen during a
     * transition.
     */
    private boolean isTouchesEnabled = false;

    /**
     * Null until the first `onAddNewViewFinished`, so the first render call receives null as the
     * old group.
     */
    private PuzzleViewGroup currentPuzzleViewGroup;

    public PuzzleViewScreen(Context context) {
        super(context);
        init(null);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        renderer = PuzzleViewGroupRendererFactory.createFor(this);

        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewScreen);
            // Index 0: layout resource of the puzzle view group shown in edit mode
            if (ta.hasValue(0) && isInEditMode()) {
                puzzleViewGroupResId = ta.getResourceId(0, puzzleViewGroupResId);
            }
            // The TypedArray must be recycled once its values are read.
            ta.recycle();
        }
    }

    public void attachPuzzleViewGroup(PuzzleViewGroup newPuzzleViewGroup, PuzzleMode mode) {
        LOG.v("setPuzzleViewGroup( " + Integer.toHexString(System.identityHashCode(newPuzzleViewGroup)) + " , " + mode + ")");
        Runnable runnable = renderer.render(currentPuzzleViewGroup, newPuzzleViewGroup, mode);
        // The transition runs later on the UI thread, so the current group is still unchanged when
        // this method returns.
        post(runnable);
    }

    @Override
    public boolean canPerformOverlaying() {
        // `instanceof` is false for null, so with no current group the defaults below are
        // returned.
        if(currentPuzzleViewGroup instanceof PuzzleScreenAnimated) {
            return ((PuzzleScreenAnimated) currentPuzzleViewGroup).canPerformOverlaying();
        } else {
            return false;
        }
    }

    @Override
    public float getFactor() {
        if(currentPuzzleViewGroup instanceof PuzzleScreenAnimated) {
            return ((PuzzleScreenAnimated) currentPuzzleViewGroup).getFactor();
        } else {
            return 1;
        }
    }

    @Override
    public float getOverlayFraction() {
        if(currentPuzzleViewGroup instanceof PuzzleScreenAnimated) {
            return ((PuzzleScreenAnimated) currentPuzzleViewGroup).getOverlayFraction();
        } else {
            return 0;
        }
    }

    public void onAddNewViewFinished(PuzzleViewGroup newPuzzleViewGroup) {


        this.currentPuzzleViewGroup = newPuzzleViewGroup;
        // The new group becomes current first, then is enabled, so later overlay calls reach it.
        currentPuzzleViewGroup.getThis().setEnabled(true);

        isTouchesEnabled = false;
    }

    public void onAddNewViewStarted() {
        isTouchesEnabled = true;
        // Throws if no group has been made current yet, because `currentPuzzleViewGroup` is still
        // null.
        currentPuzzleViewGroup.getThis().setEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode()) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // The preview layout root must implement `PuzzleViewGroup`. With attachToRoot false it
            // is added explicitly below.
            PuzzleViewGroup puzzleViewGroup = (PuzzleViewGroup) layoutInflater.inflate(puzzleViewGroupResId, this, false);
            addView(puzzleViewGroup.getThis());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event itself is not processed. Returning false lets the touch go on to the parent.
        return isTouchesEnabled;
    }

    @Override
    public void setOverlayFraction(float overlayFraction) {
        if(currentPuzzleViewGroup instanceof PuzzleScreenAnimated) {
            ((PuzzleScreenAnimated) currentPuzzleViewGroup).setOverlayFraction(overlayFraction);
        }
    }

    @Override
    public String toString() {
        // Uses `hashCode`, unlike the puzzle groups, which use the identity hash.
        return PuzzleViewScreen.class.getSimpleName() + " Hash:" + hashCode();
    }
}
