/*
 * Hosts the current puzzle view group and passes overlay and animation calls on to it when it
 * implements PuzzleScreenAnimated, returning neutral values otherwise. attachPuzzleViewGroup posts
 * a runnable from a renderer factory to swap groups. onAddNewViewStarted disables the old group,
 * and onAddNewViewFinished stores the new group and enables it. While a swap is in progress the
 * screen consumes touches. It also holds the theme that PuzzleViewGroupMc.create reads through the
 * package-private field.
 */
package co.syvizo.alg.puzzle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.puzzle.render.PuzzleViewGroupRendererFactory;
import co.syvizo.alg.theme.puzzleview.PuzzleViewTheme;

public class PuzzleViewScreen extends FrameLayout implements PuzzleScreenAnimated {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewScreen.class);

    /**
     * Package-private so groups in this package can read it when they are created; setTheme must
     * run before such a group is created.
     */
    PuzzleViewTheme puzzleViewTheme;

    private PuzzleViewGroup currentPuzzleViewGroup;
    /**
     * Layout shown only as a layout-editor placeholder; the attribute can replace it only in edit
     * mode.
     */
    private int puzzleViewGroupResId = R.layout.puzzleviewgroup_mc;
    private boolean isTouchesEnabled = false;

    public PuzzleViewScreen(Context context) {
        super(context);
        init(null);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PuzzleViewScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewScreen);
            if(a.hasValue(R.styleable.PuzzleViewScreen_pvsPuzzleViewGroup) && isInEditMode()) {
                puzzleViewGroupResId = a.getResourceId(R.styleable.PuzzleViewScreen_pvsPuzzleViewGroup, puzzleViewGroupResId);
            }

            a.recycle();
        }


    }

    /**
     * Passes the current group, which may still be null, and the new group to the factory. The
     * runnable is posted, so it runs later on this view's queue. currentPuzzleViewGroup is
     * replaced only in onAddNewViewFinished.
     */
    public void attachPuzzleViewGroup(PuzzleViewGroup puzzleViewGroupNew, PuzzleMode targetMode) {

        LOG.v("setPuzzleViewGroup( " + puzzleViewGroupNew + " )");


        PuzzleViewGroupRendererFactory rendererFactory = PuzzleViewGroupRendererFactory.createFor(this);

        Runnable rendererRunnable = rendererFactory.createRunnable(
                this.currentPuzzleViewGroup,
                puzzleViewGroupNew,
                targetMode);

        this.post(rendererRunnable);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View ploaceHolderView = inflater.inflate(puzzleViewGroupResId, this, false);
            addView(ploaceHolderView);
        }
    }


    /**
     * Falls back to 1 when no group is attached or the group is not animated.
     */
    @Override
    public float getFactor() {
        if(currentPuzzleViewGroup instanceof  PuzzleScreenAnimated) {
            PuzzleScreenAnimated puzzleScreenAnimated = (PuzzleScreenAnimated) currentPuzzleViewGroup;
            return puzzleScreenAnimated.getFactor();
        } else {
            return 1;
        }
    }

    /**
     * Returns 0 when no animated group is attached.
     */
    @Override
    public float getOverlayFraction() {

        if(currentPuzzleViewGroup instanceof  PuzzleScreenAnimated) {
            PuzzleScreenAnimated puzzleScreenAnimated = (PuzzleScreenAnimated) currentPuzzleViewGroup;
            return puzzleScreenAnimated.getOverlayFraction();
        } else {
            return 0;
        }
    }

    /**
     * Ignored when no animated group is attached.
     */
    @Override
    public void setOverlayFraction(float moveValue) {
        if(currentPuzzleViewGroup instanceof PuzzleScreenAnimated) {
            PuzzleScreenAnimated puzzleScreenAnimated = (PuzzleScreenAnimated) currentPuzzleViewGroup;
            puzzleScreenAnimated.setOverlayFraction(moveValue);
        }

    }

    @Override
    public boolean canPerformOverlaying() {

        if(currentPuzzleViewGroup instanceof PuzzleScreenAnimated) {
            PuzzleScreenAnimated puzzleScreenAnimated = (PuzzleScreenAnimated) currentPuzzleViewGroup;

            if(puzzleScreenAnimated.canPerformOverlaying()) {
                return true;
            } else {
                return false;
            }
        } else {
            return  false;
        }
    }

    /**
     * Needs a current group; if none has been set yet, getView is called on null.
     */
    public void onAddNewViewStarted() {
        isTouchesEnabled = true;
        currentPuzzleViewGroup.getView().setEnabled(false);
    }

    public void onAddNewViewFinished(PuzzleViewGroup newPuzzleView) {
        currentPuzzleViewGroup = newPuzzleView;

        // Enable the new view
        this.currentPuzzleViewGroup.getView().setEnabled(true);
        // Touches are released only after the new group is enabled.
        isTouchesEnabled = false;
    }

    public void setTheme(PuzzleViewTheme puzzleViewTheme) {
        this.puzzleViewTheme = puzzleViewTheme;
    }

    @Override
    public String toString() {
        return PuzzleViewScreen.class.getSimpleName() + " Hash:" + this.hashCode();
    }

    /**
     * True while a new view is being added, so touches that reach this screen are consumed.
     * Otherwise false, so they pass on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isTouchesEnabled;
    }
}
