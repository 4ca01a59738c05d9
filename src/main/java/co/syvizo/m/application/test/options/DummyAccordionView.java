/*
 * Test view that stacks one exercise text view and a chosen number of option text views at fixed
 * pixel offsets inside a FrameLayout, then slides them upward as an overlay fraction changes.
 * addDummyViews rebuilds all children. setOverlayFraction stores the fraction and translates each
 * option view up by its top margin times that fraction, so at 1.0 each one reaches the parent's
 * top. Options are inserted at child index 0, so the exercise view ends up as the last child and
 * is left out of the translation loop. canPerformOverlaying returns false and getFactor returns 1.
 */
package co.syvizo.m.application.test.options;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.m.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.LinkedList;
import java.util.List;

public class DummyAccordionView extends FrameLayout implements PuzzleScreenAnimated {

    private static final LLog LOG = LLogImpl.getLogger(DummyAccordionView.class, true);


    /**
     * Pixel sizes: FULL_HEIGHT of 144 is the slot per option row, and with HEIGHT of 128 per view
     * this leaves a 16-pixel gap between rows.
     */
    private static final int FULL_HEIGHT = 9 * 16;

    private static final int HEIGHT    = 8 * 16;
    private static final int MARGIN    = 1 * 16;
    /**
     * Doubled wherever it is used, giving a 288-pixel offset above the exercise view.
     */
    private static final int MARGIN_FIRST    = 9 * 16;

    /**
     * Keeps views in insertion order with the exercise view first, which is the reverse of the
     * child order.
     */
    private List<View> linkedList = new LinkedList<>();

    /**
     * Last fraction passed to setOverlayFraction, returned unchanged by getOverlayFraction.
     */
    private float moved;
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

    private void addExerciseView() {
        exerciseView = new ExerciseView(getContext());
        LayoutParams lP = new LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT);
        // 2 * 144 gives a top margin of 288 pixels.
        lP.topMargin = 2 * MARGIN_FIRST;
        exerciseView.setLayoutParams(lP);
        exerciseView.setBackgroundColor(0x7F00FFFF);
        exerciseView.setGravity(Gravity.CENTER);
        exerciseView.setTextColor(Color.BLACK);
        exerciseView.setText("EXT_TXT_VIEW");

        addView(exerciseView, 0);
        linkedList.add(exerciseView);
    }


    private void addOptionViews(int optionCount) {
        for (int i = 0; i < optionCount; i++) {
            AView textView = new AView(getContext());
            if (i == 0) {
                textView.setMemory(exerciseView);
            }
            LayoutParams lP = new LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT);
            // Offsets step by one slot below the exercise view: option 0 gets 144 + 288 = 432, and
            // option 1 gets 576.
            lP.topMargin = (i + 1) * FULL_HEIGHT + 2 * MARGIN_FIRST;
            lP.leftMargin = 1 * 16;
            lP.rightMargin = 1 * 16;
            textView.setLayoutParams(lP);
            textView.setBackgroundColor(0x7F00FF00);
            textView.setGravity(Gravity.CENTER);

            textView.setTextColor(Color.BLACK);
            textView.setText(i + " TXT_VIEW");

            // Inserting at index 0 reverses the order, so the newest option is the first child and
            // the exercise view drifts to the last index.
            addView(textView, 0);
            linkedList.add(textView);
        }
    }

    private void init() {
        // In the layout editor, four options are added so the preview shows something.
        if (isInEditMode()) {
            addDummyViews(4);
        }
    }

    public void addDummyViews(int optionCount) {
        // Clearing both the children and the list first means repeated calls replace the views
        // rather than stacking more.
        removeAllViews();
        linkedList.clear();
        addExerciseView();
        addOptionViews(optionCount);
    }

    @Override
    public boolean canPerformOverlaying() {
        return false;
    }

    @Override
    public float getFactor() {
        return 1f;
    }

    @Override
    public float getOverlayFraction() {
        return moved;
    }

    @Override
    public void setOverlayFraction(float percent) {
        this.moved = percent;

        // the exercise view was added first and is therefore the last child, so it is skipped
        for (int i = 0; i < getChildCount() - 1; i++) {
            // The cast holds only because every child before the last is an option view built by
            // addOptionViews.
            AView aView = (AView) getChildAt(i);
            // canMoveFast returns true for every AView, so each option receives the full fraction.
            if (aView.canMoveFast()) {
                aView.setMoved(percent);
            }
            else {
                aView.setMoved(percent / 2);
            }
        }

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

        public boolean canMoveFast() {
            return true;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            oldMargin = layoutParams.topMargin;
        }

        public void setMemory(View memView) {
            this.memView = memView;
        }

        public void setMoved(float moved) {

            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            // Example: option 0 with top margin 432 at fraction 0.5 is translated by -216, halfway
            // to the parent's top.
            float possibleMove = -(layoutParams.topMargin * moved);

            setTranslationY(possibleMove);

            Rect frame = new Rect();
            // Logs the on-screen visible rectangle after each move.
            this.getGlobalVisibleRect(frame);
            LOG.i("RECT: " + frame.toShortString());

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


        public void setPercent(float percent) {

            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            // Same formula as the options: top margin 288 at percent 1 gives -288, placing the
            // view at the parent's top.
            setTranslationY(-(layoutParams.topMargin * percent));

            Rect frame = new Rect();
            this.getGlobalVisibleRect(frame);
            LOG.i("RECT: " + frame.toShortString());
        }
    }

}
