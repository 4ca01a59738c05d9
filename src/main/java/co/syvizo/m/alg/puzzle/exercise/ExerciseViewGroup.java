/*
 * Hosts an exercise question card with a pack title, a new-word label, a progress view and a
 * pinch-advice overlay. onFinishInflate looks up every child by id, so it must run before
 * attachExercise, onTapped or the show methods are used. attachExercise sets the question text and
 * hides the progress view. It then hands placement of title, label and card to a render strategy
 * chosen by orientation. A tap inside this view's visible area starts the overlay's animation. In
 * the layout editor a placeholder exercise is rendered instead.
 */
package co.syvizo.m.alg.puzzle.exercise;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.alg.puzzle.exercise.render.ExerciseViewGroupRenderStrategy;
import co.syvizo.m.alg.puzzle.exercise.render.RenderViewArgs;
import co.syvizo.m.alg.puzzle.seelessoften.data.TapListener;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.attic.ProgressViewVocab;

public class ExerciseViewGroup extends RelativeLayout implements TapListener {

    /**
     * Questions longer than this many characters get the smaller question font: a 16-character
     * question is shrunk, and a 15-character one keeps the size from the layout.
     */
    private static final int QUESTION_CHAR_LIMIT = 15;

    private TextView exerciseTextView;
    private TextView packTitleTextView;
    private CardView exerciseCardContent;
    private ExerciseViewOverlay overlay;
    private TextView newWordLayout;

    private ProgressViewVocab progressView;


    public ExerciseViewGroup(Context context) {
        super(context);
    }

    public ExerciseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Reads exercise.exercise directly, so a null question fails at the length check; every view
     * used here comes from onFinishInflate.
     */
    public void attachExercise(UiExerciseBase exercise) {
        exerciseTextView.setVisibility(View.VISIBLE);


        String question = exercise.exercise;
        if (question.length() > ExerciseViewGroup.QUESTION_CHAR_LIMIT) {
            exerciseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_question_min));
        }

        // The length test above counts the raw string with any HTML in it, while the shown text
        // has its HTML removed.
        exerciseTextView.setText(HtmlUtils.removeHtml(question));

        progressView.setVisibility(View.GONE);

        // The strategy runs after the text is set and decides where the pack title, new-word label
        // and card sit for the current orientation.
        ExerciseViewGroupRenderStrategy strategy = ExerciseViewGroupRenderStrategy.forViewOrientation(
                new RenderViewArgs(packTitleTextView, newWordLayout, exerciseCardContent, exerciseTextView), isInEditMode());
        strategy.render(exercise);
    }


    /**
     * Sum of the card's layout height and its top and bottom margins; for example height 300, top
     * 16 and bottom 8 give 324. The height is whatever the params hold, so a MATCH_PARENT or
     * WRAP_CONTENT card gives a negative constant rather than pixels. The cast requires the card's
     * params to be RelativeLayout params.
     */
    public int getMarginsForCollapse() {
        int height = exerciseCardContent.getLayoutParams().height;
        int topMargin = ((LayoutParams) exerciseCardContent.getLayoutParams()).topMargin;
        int bottomMargin = ((LayoutParams) exerciseCardContent.getLayoutParams()).bottomMargin;

        return height + topMargin + bottomMargin;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        exerciseCardContent = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_exercise_content, CardView.class);
        exerciseTextView    = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_exercise, TextView.class);
        packTitleTextView   = ViewGetterUtils.findView(this, R.id.exercise_view_group_mc_packTitleView, TextView.class);
        overlay             = ViewGetterUtils.findView(this, R.id.exercise_pinch_to_answer, ExerciseViewOverlay.class);
        newWordLayout       = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_info_layout, TextView.class);

        progressView        = ViewGetterUtils.findView(this,
                R.id.exercise_viewgroup_mc_new_progressView,
                ProgressViewVocab.class);


        // Outside the layout editor the new-word label starts hidden and is only shown by
        // showNewWord.
        if (!isInEditMode()) {
            newWordLayout.setVisibility(View.GONE);
        }

        // In the layout editor a placeholder exercise from UiExerciseBase.Helper.empty is
        // rendered, and its text is set without HTML stripping.
        if (isInEditMode()) {
            UiExerciseBase exercise = UiExerciseBase.Helper.empty(this);
            ExerciseViewGroupRenderStrategy strategy = ExerciseViewGroupRenderStrategy.forViewOrientation(
                    new RenderViewArgs(packTitleTextView, newWordLayout, exerciseCardContent, exerciseTextView), isInEditMode());
            strategy.render(exercise);

            exerciseTextView.setText(exercise.exercise);
        }
    }


    @Override
    public boolean onTapped(MotionEvent touchEvent) {
        // Compares the event's raw coordinates with this view's global visible rectangle. A hit
        // starts the advice overlay and consumes the tap; a miss returns false.
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);

        int xRaw = (int) touchEvent.getRawX();
        int yRaw = (int) touchEvent.getRawY();

        if (rect.contains(xRaw, yRaw)) {
            showAdviceOverlay();
            return true;
        } else {
            return false;
        }
    }

    public void showAdviceOverlay() {
        overlay.start();
    }

    public void showNewWord() {
        newWordLayout.setVisibility(View.VISIBLE);
    }

}
