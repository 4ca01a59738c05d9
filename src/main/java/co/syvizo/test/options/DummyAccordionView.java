/*
 * Stacks one exercise view above a column of option views in a FrameLayout and slides the options
 * upward as the overlay fraction grows. Each option is added at child index 0, which pushes the
 * exercise view to the last index; setOverlayFraction relies on that order to cast every other
 * child to AView. Each option moves up by its own top margin times the fraction, so at fraction 1
 * all options reach the top edge and lower ones travel farther. In edit mode the view fills itself
 * with four dummy options for layout previews.
 */
package co.syvizo.test.options;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.puzzle.PuzzleScreenAnimated;

import java.util.LinkedList;
import java.util.List;

public class DummyAccordionView extends FrameLayout implements PuzzleScreenAnimated {

    private static final LLog LOG = LLogImpl.getLogger(DummyAccordionView.class);

    private static final int MARGIN = 16;
    private static final int HEIGHT = 128;
    /**
     * 144 pixels, a row of 128 plus the 16 gap, is the step between option rows.
     */
    private static final int FULL_HEIGHT = HEIGHT + MARGIN;
    private static final int MARGIN_FIRST = FULL_HEIGHT;

    private List<View> linkedList = new LinkedList<>();

    private ExerciseView exerciseView;

    public DummyAccordionView(Context context) {
        super(context);
        init();
    }

    public DummyAccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DummyAccordionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DummyAccordionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        // Only the layout preview gets dummy content; at runtime the caller adds views with
        // addDummyViews.
        if(isInEditMode()) {
            addDummyViews(4);
        }
    }

    public void addDummyViews(int amount) {

        // Clearing both the children and the list makes repeated calls rebuild instead of append.
        removeAllViews();
        linkedList.clear();

        addExerciseView();

        addOptionViews(amount);
    }

    private void addExerciseView() {
        exerciseView = new ExerciseView(this.getContext());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT);
        // The exercise row starts 288 pixels down, and option rows are placed below it from the
        // same offset.
        lp.topMargin = 288;
        exerciseView.setLayoutParams(lp);

        exerciseView.setBackgroundColor(0x7F00FFFF);
        exerciseView.setGravity(Gravity.CENTER);

        exerciseView.setTextColor(0xFF000000);
        exerciseView.setText("EXT_TXT_VIEW");

        addView(exerciseView, 0);
        linkedList.add(exerciseView);
    }

    private void addOptionViews(int amount) {
        for(int i = 0; i < amount; i++) {
            AView view = new AView(this.getContext());

            // Only the first option records the exercise view.
            if(i == 0) {
                view.setMemory(exerciseView);
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT);
            // Rows step by FULL_HEIGHT below the exercise view, e.g. option 0 at 432 and option 1
            // at 576.
            lp.topMargin = 288 + (i + 1) * FULL_HEIGHT;
            lp.leftMargin = MARGIN;
            lp.rightMargin = MARGIN;
            view.setLayoutParams(lp);

            view.setBackgroundColor(0x7F00FF00);
            view.setGravity(Gravity.CENTER);

            view.setTextColor(0xFF000000);
            view.setText(i + " TXT_VIEW");

            addView(view, 0);
            linkedList.add(view);
        }
    }

    private float moved;

    @Override
    public void setOverlayFraction(float moved) {
        this.moved = moved;

        // Stops one short of the child count because the last child is the exercise view, which is
        // not moved.
        for(int i = 0; i < getChildCount() - 1; i++) {
            AView view = (AView) getChildAt(i);

            // canMoveFast always returns true, so every option gets the full fraction.
            if(view.canMoveFast()){
                view.setMoved(moved);
            }
            else {
                view.setMoved(moved / 2f);
            }
        }

    }

    @Override
    public float getOverlayFraction() {
        return moved;
    }

    @Override
    public boolean canPerformOverlaying() {
        return false;
    }

    @Override
    public float getFactor() {
        return 1.0f;
    }


    private class AView extends TextView {

        private View memView;
        private int oldMargin;

        public AView(Context context) {
            super(context);
        }

        public AView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setMoved(float currentPercent) {
            FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();

            int margin = lp.topMargin;

            // Translation is relative to the layout position: at fraction 0.5 an option with top
            // margin 432 shifts up by 216 pixels, and at 1 it reaches the parent's top.
            this.setTranslationY(-margin * currentPercent);

            Rect r = new Rect();
            // The visible rectangle is only logged.
            getGlobalVisibleRect(r);

            LOG.i("RECT: " + r.toShortString());
        }

        public void setMemory(View memView) {
            this.memView = memView;
        }

        public boolean canMoveFast() {
            return true;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            // Records the top margin once the view is attached and its layout params are set.
            this.oldMargin = ((FrameLayout.LayoutParams) getLayoutParams()).topMargin;
        }
    }

    private class ExerciseView extends TextView {

        public ExerciseView(Context context) {
            super(context);
        }

        public ExerciseView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Same translation as AView.setMoved, applied to the exercise view by its own top margin.
         */
        public void setPercent(float currentPercent) {
            FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();

            int margin = lp.topMargin;

            this.setTranslationY(-margin * currentPercent);

            Rect r = new Rect();
            getGlobalVisibleRect(r);

            LOG.i("RECT: " + r.toShortString());
        }
    }
}
