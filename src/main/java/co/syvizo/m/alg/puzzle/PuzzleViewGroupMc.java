/*
 * Shows a multiple-choice round: an exercise area, an options group, a pinch area with scale
 * content, and a new-item badge, all looked up in `onFinishInflate`. `create` inflates the layout,
 * then `set` attaches the exercise and an option adapter, and it enables pinch scaling when the
 * round's feature set asks for it. During the overlay animation, `setOverlayFraction` passes the
 * fraction to the options group and shifts that group vertically. The shift is clamped to the
 * exercise's collapse margins plus the options' top margin. `onMeasure` grows the given height by
 * the badge height so the badge fits.
 */
package co.syvizo.m.alg.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.m.alg.puzzle.exercise.ExerciseViewGroup;
import co.syvizo.m.alg.puzzle.seelessoften.PinchArea;
import co.syvizo.m.alg.puzzle.seelessoften.SeeLessOftenScaleContent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * View container for multiple choice puzzles.
 * Inflated / attached and animated by {@link co.syvizo.m.alg.puzzle.render.PuzzleViewGroupRendererFactory}
 * as part of {@link PuzzleViewScreen}.
 *
 */
public class PuzzleViewGroupMc extends RelativeLayout implements PuzzleViewGroup , PuzzleScreenAnimated {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewGroupMc.class);

    private OptionsViewGroup optionsViewGroup;
    private ExerciseViewGroup exerciseViewGroup;

    /**
     * Last value given to `setOverlayFraction`, returned as is by `getOverlayFraction`. It is 0
     * before any call.
     */
    private float currentOverlayFraction;

    private PinchArea pinchArea;
    private SeeLessOftenScaleContent scaleContent;

    private View newItemBadge;

    public PuzzleViewGroupMc(Context context) {
        super(context);
    }

    public PuzzleViewGroupMc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewGroupMc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflate from layout XML.
     *
     * @param container Parent view (= {@link PuzzleViewScreen})
     * @return Handle to PuzzleViewGroup
     */
    public static PuzzleViewGroupMc create(PuzzleViewScreen container, UiRound.MultipleChoice uiRound) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        PuzzleViewGroupMc viewGroup = (PuzzleViewGroupMc) layoutInflater.inflate(R.layout.puzzleviewgroup_mc, container, false);
        viewGroup.set(uiRound);
        return viewGroup;
    }

    private void handleFeatures(PuzzleFeatureSet puzzleFeatureSet) {
        // Without SEE_LESS_OFTEN the pinch area is never attached to the scale content or
        // exercise.
        if(puzzleFeatureSet.isEnabled(PuzzleFeature.SEE_LESS_OFTEN)) {
            pinchArea.attachSeeLessOftenScaleView(scaleContent, exerciseViewGroup);
        }
    }

    private void makeOverlay(final float marginTop) {
        // Each call posts a separate Runnable, so the translation applies later on the UI thread.
        // Posted runnables run in order, so the last offset posted wins.
        optionsViewGroup.post(new Runnable() {
            @Override
            public void run() {
                optionsViewGroup.setTranslationY(marginTop);
            }
        });
    }


    /**
     * The exercise, adapter and feature setup all use fields found in `onFinishInflate`, so this
     * runs only after inflation.
     */
    private void set(UiRound.MultipleChoice multipleChoice) {
        exerciseViewGroup.attachExercise(multipleChoice.exercise);
        optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), multipleChoice.uiOptionCollection));
        handleFeatures(multipleChoice.featureSet);
    }

    @Override
    public boolean canPerformOverlaying() {
        // False only while `optionsViewGroup` is null, for example on an instance built without
        // inflation.
        return optionsViewGroup != null;
    }

    @Override
    public float getFactor() {
        // Half the factor that the in-bubbles and no-content groups return.
        return 0.5f;
    }

    @Override
    public float getOverlayFraction() {
        return currentOverlayFraction;
    }

    @Override
    public View getThis() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        exerciseViewGroup = ViewGetterUtils.findView(this, R.id.exercise_view_group, ExerciseViewGroup.class);
        optionsViewGroup = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_vocab_ls_option_group, OptionsViewGroup.class);
        pinchArea = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_pinchArea, PinchArea.class);
        scaleContent = ViewGetterUtils.findView(this, R.id.puzzle_view_group_scale_content, SeeLessOftenScaleContent.class);

        newItemBadge = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_mc_newItemBadge, View.class);

        // The badge stays visible in the layout editor preview but starts hidden at runtime until
        // `onNewWord`.
        if (isInEditMode() == false) {
            newItemBadge.setVisibility(GONE);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes only the size part of the offered spec, so an UNSPECIFIED spec's size is used as
        // is.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        height += getResources().getDimensionPixelSize(R.dimen.new_item_badge_height);

        // Forces EXACTLY whatever the parent's mode. Example: 800 px offered plus a 48 px badge
        // measures at exactly 848 px.
        int height_upperBounds = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, height_upperBounds);
    }

    @Override
    public void onNewWord() {
        exerciseViewGroup.showNewWord();
        // Nothing in this class hides the badge again once a new word has been shown.
        newItemBadge.setVisibility(VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // `View.setEnabled` does not cascade to children, so both child groups are switched
        // explicitly.
        optionsViewGroup.setEnabled(enabled);
        exerciseViewGroup.setEnabled(enabled);
    }

    /**
     * Remember: this is also set in the opposite direction when dragging back, so make sure
     * to set logic accordingly.
     */
    private float holderDiff;

    @Override
    public void setOverlayFraction(float overlayFraction) {

        // The options group gets the fraction before the check below, so that check sees its
        // updated state.
        optionsViewGroup.setOverlayFraction(overlayFraction);
        currentOverlayFraction = overlayFraction;

        if(optionsViewGroup.canPerformOverlaying() == false) {
            // While the options group cannot overlay, each fraction is stored and the translation
            // is reset to 0. Once it can, that stored value's magnitude offsets every later
            // fraction.
            holderDiff = overlayFraction;
            makeOverlay(0);
        } else {
            float absHD = Math.abs(holderDiff);

            // The offset is the fraction plus abs(holderDiff). Up to the collapse sum it is used
            // directly; beyond that the translation is clamped to sum. Example: sum 40 with holderDiff -10
            // gives 35 at fraction 25, and 40 at fraction 35.
            float newDiff = overlayFraction + absHD;
            // Upper bound for the translation: the exercise's collapse margins plus the options
            // group's top margin.
            int sumForOverlay = exerciseViewGroup.getMarginsForCollapse() + optionsViewGroup.getTopMargin();

            float theThing = sumForOverlay - newDiff;

            // There is no lower clamp. A fraction below -abs(holderDiff) gives a negative
            // translation.
            if(theThing >= 0f) {
                makeOverlay(newDiff);
            } else {
                makeOverlay(sumForOverlay);
            }
        }
    }

    @Override
    public String toString() {
        return PuzzleViewGroupMc.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
