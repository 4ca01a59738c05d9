/*
 * Stacks option rows supplied by an Adapter inside an inner FrameLayout, pushing each row down by
 * its index times its height, then slides the rows upward as a fold value arrives through
 * setOverlayFraction. attachAdapter must run first, because it records the row height and a
 * quarter of it as the maximum offset that makeOverlay depends on. setOverlayFraction stores the
 * value, scales it against maxMoveRange and posts makeOverlay, which walks the rows and sets their
 * translationY.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleOptionsViewGroup extends FrameLayout implements IOverlayableView {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleOptionsViewGroup.class);
    private FrameLayout optionsHolder;

    private float currentFoldDiff;
    private float maxMoveRange;
    private float maxOffset;
    /** is calculated at first adapter binding */
    private int optionsHeight;
    private boolean lastChildInParentMoved;
    private float percOffOffset;

    public PuzzleOptionsViewGroup(Context context) {
        super(context);

        init();
    }

    public PuzzleOptionsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PuzzleOptionsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init()
    {
        optionsHolder = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        this.addView(optionsHolder, lp);
        // Read once here; it is the divisor in setOverlayFraction, so the fold value is measured
        // relative to this range.
        maxMoveRange = EffectManagementHelper.getMaxMoveRangeY(getContext());
    }

    public void attachAdapter(Adapter adapter) {
        optionsHolder.removeAllViews();
        // Rows are added from the last index down, so holder child 0 is the bottom row and the top
        // row (topMargin 0) is added last and drawn above the others.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            View view = adapter.getView(i, null, PuzzleOptionsViewGroup.this);
            FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // lp.height must be an explicit pixel height for this offset to work; for example,
            // with a height of 120 the rows sit at 0, 120, 240 and so on.
            lp.topMargin = (lp.height * i);
            // Only the first row added sets these values, and they persist across later
            // attachAdapter calls; for example, a height of 120 gives a maxOffset of 30.
            if (optionsHeight <= 0 || maxOffset <= 0) {
                optionsHeight = lp.height;
                maxOffset = optionsHeight  * 0.25f;
            }
            optionsHolder.addView(view, lp);
        }
    }

    @Override
    public void setOverlayFraction(float diff) {
        this.currentFoldDiff = diff;
        // Maps the fold value to a factor; for example, with diff -200 and a range of 800 the
        // factor is 1 - 0.25 = 0.75, and diff 0 gives 1.
        percOffOffset = 1 + (currentFoldDiff / maxMoveRange);

        // Deferred to the view's message queue, so each posted pass uses whatever fold value is
        // stored when it runs rather than the value at posting time.
        post(new Runnable() {
            @Override
            public void run() {
                makeOverlay();
            }
        });
    }

    private void makeOverlay() {
        float overLayDiff = 0;
        // Threshold a row must already have moved past before the next row moves; for example, 120
        // - 30 * 0.75 = 97.5.
        float limit = optionsHeight - maxOffset * percOffOffset;
        for (int i = 0; i < optionsHolder.getChildCount(); i++) {
            View view = optionsHolder.getChildAt(i);
            float currentTrans = Math.abs(view.getTranslationY());
            FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            float nextTrans = currentFoldDiff + overLayDiff;
            // The row at topMargin 0 is never translated, and reaching it marks the pass as having
            // walked the whole stack, which canPerformOverlaying reports.
            if (lp.topMargin == 0) { // is first child that was moved (from top)
                lastChildInParentMoved = true;
                continue;
            } else
                lastChildInParentMoved = false;
            // Skips a row whose upward shift would exceed its own top margin, so it never slides
            // above the top row.
            if (lp.topMargin - Math.abs(nextTrans) < 0) continue; // not viewable
            // Positive values are clamped to zero, so rows only ever move upward.
            if (nextTrans > 0) {
                view.setTranslationY(0);
            } else {
                view.setTranslationY(nextTrans);
            }
            // The walk stops at the first row not yet translated past the limit, so rows follow
            // one after another; otherwise the next row is shifted by the accumulated height minus
            // the scaled offset, for example 120 * 1 - 22.5 = 97.5.
            if (!(currentTrans >= limit)) break;
            overLayDiff = optionsHeight * (i + 1) - (maxOffset * percOffOffset);
        }
    }

    @Override
    public float getOverlayFraction() {
        return currentFoldDiff;
    }

    @Override
    public boolean canPerformOverlaying() {
        return lastChildInParentMoved;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the holder is filled with five copies of a sample row, spaced the
        // same way attachAdapter spaces them.
        if(this.isInEditMode()){
            for(int i = 0; i < 5; i++){
                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.v1005_view_option_view_math_ls,this,false);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.topMargin = (lp.height * i);
                view.setLayoutParams(lp);
                optionsHolder.addView(view);
            }
        }

    }

    /**
     * This is the holder's top within this view after the centred layout, which is 0 until layout
     * has run.
     */
    public int getTopMargin() {
	    return optionsHolder.getTop();
    }
}
