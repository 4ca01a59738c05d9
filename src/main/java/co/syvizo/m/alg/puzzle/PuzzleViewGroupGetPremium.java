/*
 * Shows a get-premium round: an exercise text, a pack title, a fixed info text and a group of
 * answer options, all defined in an inflated layout. create inflates the layout and then calls
 * set, which binds the round's option collection through an adapter and fills both texts. set
 * relies on the view fields found in onFinishInflate, so it only works on an inflated instance.
 * Overlay animation is handed straight to the options group, so this view keeps no overlay value
 * of its own.
 */
package co.syvizo.m.alg.puzzle;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.exercise.UiExerciseGetPremium;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 *  Info Bubble which is shown in {@link co.syvizo.m.alg.puzzle.PuzzleViewScreen}.
 */
public class PuzzleViewGroupGetPremium extends RelativeLayout implements PuzzleViewGroup, PuzzleScreenAnimated
{
    //Exercise
    private OptionsViewGroup optionsViewGroup;
    /**
     * Unlike the bridge group, this title view is never hidden; it always receives the exercise's
     * pack title.
     */
    private TextView packTitleTextView;
    private TextView exerciseTextView;
    private TextView infoLayoutTextView;


    //<editor-fold desc="Constructors">
    public PuzzleViewGroupGetPremium(Context context)
    {
        super(context);
    }

    public PuzzleViewGroupGetPremium(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PuzzleViewGroupGetPremium(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    //</editor-fold>


    //<editor-fold desc="Init">
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // These lookups happen only during XML inflation; an instance created directly through a
        // constructor keeps null fields and fails in set and the overlay methods.
        this.optionsViewGroup = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_get_premium_optionsGroup, OptionsViewGroup.class);
        this.packTitleTextView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_get_premium_packTitleView, TextView.class);
        this.exerciseTextView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_get_premium_exerciseTextView, TextView.class);
        this.infoLayoutTextView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_get_premium_infoLayout, TextView.class);

        // The info text is fixed for this round type and is made visible whatever the layout
        // declared.
        this.infoLayoutTextView.setText(R.string.ls_get_premium_info_text);
        this.infoLayoutTextView.setVisibility(VISIBLE);

        // Portrait orientation on API levels below Lollipop is the only case that gets the margin
        // adjustment in renderInPortrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            renderInPortrait();
        }
    }

    public static PuzzleViewGroupGetPremium create(PuzzleViewScreen parent, UiRound.GetPremium uiRound)
    {
        // Inflation must come before set, because set uses the child views found during inflation.
        PuzzleViewGroupGetPremium puzzleViewGroup = inflateView(parent, R.layout.puzzleviewgroup_get_premium);
        puzzleViewGroup.set(uiRound);
        return puzzleViewGroup;
    }

    private static PuzzleViewGroupGetPremium inflateView(final ViewGroup scrollView, final int resource)
    {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the returned view; the cast holds only while the layout's root element is this class.
        return (PuzzleViewGroupGetPremium) LayoutInflater.from(scrollView.getContext()).inflate(resource, scrollView, false);
    }
    //</editor-fold>


    //<editor-fold desc="View Attachment">
    private void attachExercise(UiExerciseGetPremium inputExercise)
    {
        exerciseTextView.setText(inputExercise.exercise);
        // The pack title is set without the validity check the bridge group makes, so whatever
        // getPackTitle returns is shown.
        packTitleTextView.setText(inputExercise.getPackTitle());
    }

    private void renderInPortrait()
    {
        View exerciseContentView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_get_premium_exerciseContent, View.class);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exerciseContentView.getLayoutParams();
        // The exercise content and the info text both get their top margin from the same
        // negative_shadow_margin dimension, overwriting the margins from the layout.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.negative_shadow_margin);
        exerciseContentView.setLayoutParams(params);


        RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) infoLayoutTextView.getLayoutParams();
        textViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.negative_shadow_margin);
        infoLayoutTextView.setLayoutParams(textViewLayoutParams);
    }

    private void set(UiRound.GetPremium uiRound)
    {
        UiOptionCollection options = uiRound.uiOptionCollection;
        optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), options));
        attachExercise(uiRound.exercise);
    }
    //</editor-fold>


    //<editor-fold desc="PuzzleViewGroup">
    @Override
    public void onNewWord()
    {

    }

    @Override
    public View getThis()
    {
        return this;
    }
    //</editor-fold>


    //<editor-fold desc="PuzzleScreenAnimated">
    @Override
    public float getFactor()
    {
        // Reports a factor of 1, matching the bridge group; the flashcard group reports 0.5.
        return 1f;
    }

    @Override
    public float getOverlayFraction()
    {
        // No local copy is kept; the value is whatever the options group holds.
        return this.optionsViewGroup.getOverlayFraction();
    }

    @Override
    public void setOverlayFraction(float overlayFraction)
    {
        this.optionsViewGroup.setOverlayFraction(overlayFraction);
    }

    @Override
    public boolean canPerformOverlaying()
    {
        // Reports true without checking that the options group exists.
        return true;
    }
    //</editor-fold>


    @Override
    public String toString()
    {
        // Uses the identity hash, so the text identifies this instance even if hashCode is
        // overridden.
        return PuzzleViewGroupGetPremium.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
