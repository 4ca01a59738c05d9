/*
 * Builds the multiple-choice puzzle view: create inflates it from its layout and fills it via set
 * with the exercise text, theme colours and an options adapter. The constructors read three child
 * view ids from layout attributes and throw if any is missing. onFinishInflate then resolves those
 * ids into the exercise text view, the options group and the content view, and hides the content
 * until set makes it visible. setOverlayFraction shifts the options group vertically, capped by
 * the space the exercise text takes up, and stays at zero until the options group reports it can
 * be overlaid.
 */
package co.syvizo.alg.puzzle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchMilu;
import co.syvizo.a.io.HtmlUtils;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.UiRound;
import co.syvizo.alg.lss.receivers.ServiceToAppBroadcastReceiver;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.group.OptionsViewGroup;
import co.syvizo.alg.theme.helper.ThemeValidator;
import co.syvizo.alg.theme.puzzleview.PuzzleViewTheme;
import co.syvizo.alg.theme.puzzleview.exercise.ExerciseTheme;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;

public class PuzzleViewGroupMc extends RelativeLayout implements PuzzleViewGroup, PuzzleScreenAnimated {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewGroupMc.class);

    private static final int QUESTION_CHAR_LIMIT = 15;

    /**
     * Child view ids read from attributes in init; they stay 0 when no attributes are given.
     */
    private int exerciseContentViewResId;
    private int exerciseTextViewResId;
    private int puzzleOptionViewGroupResId;
    private TextView exerciseTextView;
    private OptionsViewGroup optionsViewGroup;
    private View exerciseView;

    /**
     * Last value passed to setOverlayFraction, returned unchanged by getOverlayFraction.
     */
    private float currentOverlayFraction;
    /**
     * Offset stored while the options could not be overlaid; its absolute value is added to later
     * offsets.
     */
    private float holderDiff;


    /**
     * The screen's theme must already be set, since set reads its option and exercise parts. The
     * view is inflated without being attached, so the caller decides where it is added.
     */
    public static PuzzleViewGroupMc create(PuzzleViewScreen puzzleViewScreen, UiRound.MultipleChoice multipleChoiceRound) {
        ThemeValidator.throwIfNull(puzzleViewScreen.puzzleViewTheme, PuzzleViewTheme.class, puzzleViewScreen);

        LayoutInflater inflater;
        PuzzleViewGroupMc puzzleViewGroupMc;
        inflater = LayoutInflater.from(puzzleViewScreen.getContext());
        puzzleViewGroupMc = (PuzzleViewGroupMc) inflater.inflate
                (R.layout.puzzleviewgroup_mc, puzzleViewScreen, false);
        puzzleViewGroupMc.set(multipleChoiceRound, puzzleViewScreen.puzzleViewTheme);
        return puzzleViewGroupMc;
    }

    public PuzzleViewGroupMc(Context context) {
        super(context);
        init(null);
    }

    /**
     * Reads the first three entries of the styleable by position. With the one-argument
     * constructor attrs is null, every id stays 0, and the first check throws.
     */
    private void init(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewGroup);
            exerciseTextViewResId = a.getResourceId(0, 0);
            puzzleOptionViewGroupResId = a.getResourceId(1, 0);
            exerciseContentViewResId = a.getResourceId(2, 0);
            a.recycle();
        }

        if(exerciseTextViewResId == 0) {
            throw new IllegalStateException("No exercise TextView ressource id provided! Use 'exercise_view' in the attributes to add a reference to the exercise text view.");
        }

        if(puzzleOptionViewGroupResId == 0) {
            throw new IllegalStateException("No exercise PuzzleOptionViewGroup ressource id provided! Use 'puzzle_option_view_group' in the attributes to add a reference to the puzzle option view.");
        }

        if(exerciseContentViewResId == 0) {
            throw new IllegalStateException("No exercise PuzzleOptionViewGroup ressource id provided! Use 'exercise_view_content' in the attributes to add a reference to the puzzle option view.");
        }

    }


    public PuzzleViewGroupMc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PuzzleViewGroupMc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup fails fast with an IllegalStateException, so a layout with a missing or
        // wrongly typed child cannot inflate.
        View exerciseTextViewView = findViewById(exerciseTextViewResId);
        if(exerciseTextViewView instanceof TextView) {
            exerciseTextView = (TextView) exerciseTextViewView;
        } else {
            throw new IllegalStateException("Implementation text view has to be a TextView!");
        }

        View pov = findViewById(puzzleOptionViewGroupResId);
        if(pov instanceof OptionsViewGroup) {
            optionsViewGroup = (OptionsViewGroup) pov;
        } else {
            throw new IllegalStateException("Puzzle option view has to be PuzzleOptionViewGroup!");
        }

        View contentView = findViewById(exerciseContentViewResId);
        if(contentView == null) {
            throw new IllegalStateException("Implementation view was not found!");
        }
        exerciseView = contentView;

        // The content stays visible in the layout editor so the preview shows it; at runtime set
        // makes it visible again.
        if(! isInEditMode()) {
            exerciseView.setVisibility(GONE);
        }

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Passes the state on to both children. It needs onFinishInflate to have run, because both
     * fields are null until then.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        optionsViewGroup.setEnabled(enabled);
        exerciseTextView.setEnabled(enabled);
    }

    /**
     * Set question and answer data
     * @param multipleChoiceRound The question and answer data
     */
    private void set(UiRound.MultipleChoice multipleChoiceRound, PuzzleViewTheme puzzleViewTheme) {
        ThemeValidator.throwIfNull(puzzleViewTheme.option, OptionTheme.class, puzzleViewTheme);
        ThemeValidator.throwIfNull(puzzleViewTheme.exercise, ExerciseTheme.class, puzzleViewTheme);

        String exerciseString = multipleChoiceRound.exercise.exercise;
        exerciseView.setVisibility(VISIBLE);

        if(exerciseString.length() > QUESTION_CHAR_LIMIT) {
            exerciseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_question_min));
        }

        exerciseTextView.setText(HtmlUtils.removeHtml(exerciseString));
        exerciseTextView.setTextColor(getResources().getColor(puzzleViewTheme.exercise.textColorResId));
        exerciseTextView.setBackgroundColor(getResources().getColor(puzzleViewTheme.exercise.backgroundColorResId));

        // Auto answer is only turned on when the dev switch is set to a mode other than None and
        // the screen is on; otherwise a warning is logged.
        if(DevSwitches.MILU.getAutoAnswerMode() != DevSwitchMilu.AutoAnswerMode.None) {

            if(ServiceToAppBroadcastReceiver.isScreenOn(this.getContext())) {
                optionsViewGroup.enableAutoAnswer();
            } else {
                LOG.w("autoAnswer will not be executed while screen is off");
            }

        }

        optionsViewGroup.attachAdapter(
                new OptionCollectionViewAdapter(
                        this.getContext(),
                        multipleChoiceRound.optionCollection,
                        puzzleViewTheme.option));
    }


    /**
     * Shows the info layout only if this layout contains it; otherwise nothing happens.
     */
    @Override
    public void onNewWord() {
        View infoView = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_info_layout, View.class);
        if(infoView != null) {
            infoView.setVisibility(VISIBLE);
        }

    }

    @Override
    public float getOverlayFraction() {
        return currentOverlayFraction;
    }

    @Override
    public void setOverlayFraction(float diff) {

        optionsViewGroup.setOverlayFraction(diff);
        currentOverlayFraction = diff;

        // Options cannot be overlaid yet: remember the offset and reset the translation
        if(
                ! optionsViewGroup.canPerformOverlaying()
                ) {

            holderDiff = diff;
            makeOverlay(0f);
            return;
        }

        // The translation limit is the text height, its top and bottom margins, and the options'
        // top margin. Example: 100 + 8 + 8 + 24 = 140. A diff of 60 gives a translation of 60, and
        // a diff of 200 gives 140.
        diff = diff + Math.abs(holderDiff);

        int marginTop = 0;

        // Height of text
        marginTop += exerciseTextView.getHeight();

        // Margin of text
        marginTop += ((LayoutParams) exerciseTextView.getLayoutParams()).topMargin;
        marginTop += ((LayoutParams) exerciseTextView.getLayoutParams()).bottomMargin;


        // Margin of Options
        marginTop += optionsViewGroup.getTopMargin();

        // Clamps the translation so the options never move past the text block.
        if(marginTop - diff >= 0) {
            makeOverlay(diff);
        } else {
            makeOverlay(marginTop);
        }
    }


    /**
     * True once onFinishInflate has found the options group.
     */
    @Override
    public boolean canPerformOverlaying() {
        return optionsViewGroup != null;
    }

    @Override
    public float getFactor() {
        return 0.5f;
    }

    /**
     * The translation is posted to the options group's queue, so it runs after any work already
     * queued there. The value is captured when this method is called.
     */
    private void makeOverlay(final float marginTop) {

        optionsViewGroup.post(new Runnable() {

            @Override
            public void run() {
                optionsViewGroup.setTranslationY(marginTop);
            }
        });
    }

    @Override
    public String toString() {
        // Uses the identity hash, so the result does not depend on any hashCode override.
        return PuzzleViewGroupMc.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

}
