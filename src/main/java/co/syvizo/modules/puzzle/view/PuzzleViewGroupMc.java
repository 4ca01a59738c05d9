/*
 * A RelativeLayout that shows an exercise text above a group of answer options. The child views
 * are named by three required XML attributes. The constructors read and check those ids.
 * onFinishInflate then looks the views up and hides the exercise block, and setExercise later
 * shows it with its text. Diffs passed to setOverlayFraction slide the options group upward over
 * the exercise block, at most by that block's full height. A theme may arrive before or after
 * inflation, and updateTheme runs once both the theme and the views exist.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.modules.lockscreen.theme.ThemeConfigurable;
import co.syvizo.modules.lockscreen.theme.puzzleview.IThemeConfigPuzzleView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.HtmlToStringUtil;

public class PuzzleViewGroupMc extends RelativeLayout implements PuzzleViewGroup, IOverlayableView, ThemeConfigurable {

    private static final LLog LOG = LLog.getLogger(PuzzleViewGroupMc.class);
    /**
     * Exercises longer than this many characters are drawn at the smaller question font, so with
     * 15 a 16-character string switches size.
     */
    private static final int QUESTION_CHAR_LIMIT = 15;

    private PuzzleOptionsViewGroup optionsViewGroup;
    private TextView exerciseTextView;
    private View exerciseView;
    /**
     * Last diff passed to setOverlayFraction, handed back unchanged by getOverlayFraction.
     */
    private float currentFoldDiff;
    /**
     * Diff recorded while the options group could not overlay; its absolute value is added to
     * every later diff once overlaying starts.
     */
    private float holderDiff;

    private int exerciseTextViewResId;
    private int puzzleOptionViewGroupResId;
    private int exerciseContentViewResId;
    private ThemeConfig themeConfig;
    /**
     * Set at the end of onFinishInflate; until then applyTheme only stores the config.
     */
    private boolean isInflated;

    public PuzzleViewGroupMc(Context context) {
        super(context);
        init(null);
    }

    public PuzzleViewGroupMc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PuzzleViewGroupMc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Ids are read by position in the PuzzleViewGroup styleable, with 0 meaning unset. With no
     * attributes, as from the one-argument constructor, every id stays 0 and the first check
     * throws, so the view can only be built from a layout that sets all three.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewGroup);
            this.exerciseTextViewResId = typedArray.getResourceId(0, 0);
            this.puzzleOptionViewGroupResId = typedArray.getResourceId(1, 0);
            this.exerciseContentViewResId = typedArray.getResourceId(2, 0);
            typedArray.recycle();
        }

        if (this.exerciseTextViewResId == 0) {
            throw new IllegalStateException("No exercise TextView ressource id provided! Use 'exercise_view' in the attributes to add a reference to the exercise text view.");
        }
        if (this.puzzleOptionViewGroupResId == 0) {
            throw new IllegalStateException("No exercise PuzzleOptionViewGroup ressource id provided! Use 'puzzle_option_view_group' in the attributes to add a reference to the puzzle option view.");
        }
        if (this.exerciseContentViewResId == 0) {
            throw new IllegalStateException("No exercise PuzzleOptionViewGroup ressource id provided! Use 'exercise_view_content' in the attributes to add a reference to the puzzle option view.");
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // get layout reference
        final View viewProbe = findViewById(exerciseTextViewResId);
        if (viewProbe instanceof TextView) {
            this.exerciseTextView = (TextView) viewProbe;
        }
        else {
            throw new IllegalStateException("Exercise text view has to be a TextView!");
        }
        final View viewProbe1 = findViewById(puzzleOptionViewGroupResId);
        if (viewProbe1 instanceof PuzzleOptionsViewGroup) {
            this.optionsViewGroup = (PuzzleOptionsViewGroup) viewProbe1;
        }
        else {
            throw new IllegalStateException("Puzzle option view has to be PuzzleOptionViewGroup!");
        }

        final View viewProbe2 = findViewById(exerciseContentViewResId);
        if (viewProbe2 != null) {
            this.exerciseView = viewProbe2;
        }
        else {
            throw new IllegalStateException("Exercise view was not found!");
        }

        // Hidden until setExercise supplies text; left visible in the layout editor so the preview
        // shows it.
        if (!isInEditMode()) this.exerciseView.setVisibility(GONE);

        isInflated = true;

        // Applies a theme that came through applyTheme before inflation had finished.
        if (themeConfig != null) updateTheme();

    }

    @Override
    public void setExercise(String exercise) {
        if (exerciseTextView != null) {
            this.exerciseView.setVisibility(VISIBLE);
            // The length is taken from the raw string, markup included, before removeHtml strips
            // the tags.
            if (exercise.length() > QUESTION_CHAR_LIMIT) {
                exerciseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_question_min));
            }
            exerciseTextView.setText(HtmlToStringUtil.removeHtml(exercise));
        }
        else {
            LOG.e("exerciseTextView is null!");
        }
    }

    @Override
    public void setOptionsAdapter(final BaseAdapter optionAdapter) {
        if (optionsViewGroup != null) {
            // Before inflation has found the options group, the call is only logged and the
            // adapter is not kept.
            optionsViewGroup.attachAdapter(optionAdapter);
        }
        else {
            LOG.e("optionsViewGroup is null!");
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean canPerformOverlaying() {
        // True once onFinishInflate has found the options group.
        return optionsViewGroup != null;
    }

    /**
     * While the options group cannot overlay, the diff is stored in holderDiff and the translation
     * is reset to 0. After that, the movement is diff + |holderDiff|, capped by the exercise block
     * height. Example: height 100, margins 10 + 10, options top margin 20 give 140. diff 50 with
     * holderDiff -30 moves by 80. A movement of 200 gives 140.
     */
    @Override
    public void setOverlayFraction(float diff) {
        // The options group receives the diff before its canPerformOverlaying is checked below,
        // and the stored diff is updated on both branches.
        optionsViewGroup.setOverlayFraction(diff);
        currentFoldDiff = diff;

        if (!optionsViewGroup.canPerformOverlaying()) {
            holderDiff = diff;
            makeOverlay(0);
        }
        else {
            // Math.abs makes a remembered diff of 30 or -30 add the same 30 to the movement.
            final float moveDiff = diff + Math.abs(holderDiff);
            int marginTop = 0;

            // The block height comes from the laid-out view, so before layout it is 0 and only the
            // margins limit the movement.
            marginTop += exerciseTextView.getHeight();
            marginTop += ((RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams()).topMargin;
            marginTop += ((RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams()).bottomMargin;

            marginTop += optionsViewGroup.getTopMargin();

            float hitDiff = marginTop - moveDiff;

            // hitDiff at or above 0 means the movement still fits inside the block; a negative
            // value means it would overshoot, so the block height is used instead.
            if (hitDiff >= 0) {
                makeOverlay(moveDiff);

            }
            else {
                makeOverlay(marginTop);
            }
        }

    }

    private void makeOverlay(final float marginTop) {
        // Posting defers the translation to the options group's message queue, so it is applied
        // after this call returns; quick successive calls run in order and the last one wins.
        optionsViewGroup.post(new Runnable() {
            @Override
            public void run() {
                optionsViewGroup.setTranslationY(marginTop);
            }
        });
    }

    @Override
    public float getOverlayFraction() {
        // This is the raw diff, not the translation actually applied.
        return this.currentFoldDiff;
    }

    @Override
    public void applyTheme(ThemeConfig themeConfig) {
        // Stored even before inflation so that onFinishInflate can apply it.
        this.themeConfig = themeConfig;

        if (isInflated) updateTheme();
    }

    private void updateTheme() {
        // Only resource ids above 0 are applied; 0 leaves the colour from the layout in place.
        if (themeConfig != null && themeConfig.getThemeConfigPuzzleView() != null) {

            IThemeConfigPuzzleView configPuzzleView = themeConfig.getThemeConfigPuzzleView();

            if (configPuzzleView.getExerciseBackgroundColorResId() > 0) {
                // A CardView gets its colour through setCardBackgroundColor, any other view
                // through setBackgroundColor.
                if(this.exerciseView instanceof CardView){
                    ((CardView) this.exerciseView).setCardBackgroundColor(getResources().getColor(configPuzzleView.getExerciseBackgroundColorResId()));
                }
                else {
                    this.exerciseView.setBackgroundColor(getResources().getColor(configPuzzleView.getExerciseBackgroundColorResId()));

                }
            }

            if (configPuzzleView.getExerciseTextColorResId() > 0) {
                this.exerciseTextView.setTextColor(getResources().getColor(configPuzzleView.getExerciseTextColorResId()));
            }

        }
    }

}
