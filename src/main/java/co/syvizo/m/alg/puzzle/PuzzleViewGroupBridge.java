/*
 * Shows a bridge round: an exercise text, an optional pack title, a fixed info text and a group of
 * answer options, all defined in an inflated layout. create inflates the layout and then calls
 * set, which binds the round's option collection through an adapter and fills the exercise texts.
 * set relies on the view fields looked up in onFinishInflate, so it only works on an inflated
 * instance. Overlay animation is handed straight to the options group, so this view's overlay
 * fraction is the options group's own value.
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
import co.syvizo.m.alg.exercise.UiExerciseBridge;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PuzzleViewGroupBridge extends RelativeLayout implements PuzzleViewGroup, PuzzleScreenAnimated
{
    private OptionsViewGroup optionsViewGroup;
    private TextView packTitleTextView;
    private TextView exerciseTextView;
    private TextView infoLayoutTextView;

    public PuzzleViewGroupBridge(Context context)
    {
        super(context);
    }

    public PuzzleViewGroupBridge(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PuzzleViewGroupBridge(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // These lookups happen only when the view is inflated from XML; an instance built directly
        // through a constructor keeps null fields and fails in set and the overlay methods.
        this.optionsViewGroup = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_bridge_optionsGroup, OptionsViewGroup.class);
        this.packTitleTextView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_bridge_packTitleView, TextView.class);
        this.exerciseTextView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_bridge_exerciseTextView, TextView.class);
        this.infoLayoutTextView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_bridge_infoLayout, TextView.class);

        // The info text is fixed for this round type and is made visible whatever the layout
        // declared.
        this.infoLayoutTextView.setText(R.string.ls_bridge_new_word_text);
        this.infoLayoutTextView.setVisibility(VISIBLE);

        // Portrait orientation on API levels below Lollipop is the only case that gets the margin
        // adjustment in renderInPortrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            renderInPortrait();
        }
    }

    

    private void attachExercise(UiExerciseBridge inputExercise)
    {
        exerciseTextView.setText(inputExercise.exercise);

        // Without a valid pack title the title view is set to GONE, so it takes no layout space
        // instead of leaving an empty gap.
        if(inputExercise.hasValidPackTitle())
        {
            packTitleTextView.setText(inputExercise.getPackTitle());
        }
        else
        {
            packTitleTextView.setVisibility(GONE);
        }
    }

    public static PuzzleViewGroupBridge create(PuzzleViewScreen parent, UiRound.Bridging uiBridge)
    {
        // Inflation must come before set, because set uses the child views found during inflation.
        PuzzleViewGroupBridge puzzleViewGroup = inflateView(parent, R.layout.puzzleviewgroup_bridge);
        puzzleViewGroup.set(uiBridge);
        return puzzleViewGroup;
    }

    private static PuzzleViewGroupBridge inflateView(final ViewGroup scrollView, final int resource)
    {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the returned view itself; the cast holds only while the layout's root element is this
        // class.
        return (PuzzleViewGroupBridge) LayoutInflater.from(scrollView.getContext()).inflate(resource, scrollView, false);
    }

    private void renderInPortrait()
    {
        View exerciseContentView = ViewGetterUtils.findView(this, R.id.puzzleviewgroup_bridge_exerciseContent, View.class);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exerciseContentView.getLayoutParams();
        // The exercise content and the info text both get their top margin from the same
        // negative_shadow_margin dimension, overwriting whatever margin the layout set.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.negative_shadow_margin);
        exerciseContentView.setLayoutParams(params);


        RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) infoLayoutTextView.getLayoutParams();
        textViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.negative_shadow_margin);
        infoLayoutTextView.setLayoutParams(textViewLayoutParams);
    }

    private void set(UiRound.Bridging uiRound)
    {
        UiOptionCollection options = uiRound.uiOptionCollection;
        optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), options));
        attachExercise(uiRound.exercise);
    }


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
        // Reports a factor of 1, while the flashcard group reports 0.5.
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
        // Reports true without checking the options group, unlike the flashcard group, which
        // checks that its options group exists.
        return true;
    }
    //</editor-fold>

    @Override
    public String toString()
    {
        // Uses the identity hash, so the text identifies this instance even if hashCode is
        // overridden.
        return PuzzleViewGroupBridge.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
