/*
 * Shows a flashcard round: a flashcard above a group of answer options that stays hidden and
 * disabled until the card is revealed. A FlashcardRevealEvent from the event bus moves the state
 * from Deactivated to Activating. That starts two 150 ms animations: one grows a ghost spacer
 * view, and one fades and slides the options into place. When the ghost animation ends the state
 * becomes Active, and the options are enabled when their fade ends. A pinch area laid over the
 * card is enabled only while the card reports itself active. The screen's overlay fraction is
 * passed to the options group and also turned into a clamped vertical offset for it.
 */
package co.syvizo.m.alg.puzzle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.FlashcardState;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.events.flashcard.FlashcardRevealEvent;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.m.alg.puzzle.seelessoften.PinchArea;
import co.syvizo.m.alg.puzzle.seelessoften.SeeLessOftenScaleContent;
import co.syvizo.m.alg.view.FlashcardView;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PuzzleViewGroupFlashcard extends RelativeLayout implements
        PuzzleViewGroup, FlashcardRevealEvent.Receiver, PuzzleScreenAnimated, FlashcardView.FlashcardActiveListener
{
    /**
     * Logger shared by all instances and used for verbose traces of state changes.
     */
    private final static LLog LOG = LLogImpl.getLogger(PuzzleViewGroupFlashcard.class, true);

    /**
     * A factor above 1 makes the ghost-height animation slow down more sharply near its end than
     * the default deceleration.
     */
    private static final float DECELERATE_INTERPOLATOR_FACTOR = 1.2f;

    private FlashcardView flashcardView;
    private OptionsViewGroup optionsViewGroup;
    private View optionsViewGroupGhost;
    private PinchArea pinchArea;
    private SeeLessOftenScaleContent scaleContent;

    /**
     * Read only in the layout editor preview, to show the card already opened.
     */
    private boolean openFlashcard;
    /**
     * Holds the last fraction passed to setOverlayFraction, which getOverlayFraction returns in
     * place of asking the options group.
     */
    private float currentOverlayFraction;
    /**
     * Holds the last fraction received while the options group could not overlay; its absolute
     * value is added to later fractions.
     */
    private float holderDiff;
    /**
     * Set in init from dimension resources and used as the options group's fixed height and the
     * ghost's final height.
     */
    private int optionViewGroupHeight;
    private int statusbarHeight;

    /**
     * Starts Deactivated, the only state from which a reveal event is accepted.
     */
    private FlashcardState state = FlashcardState.Deactivated;


    public PuzzleViewGroupFlashcard(Context context) {
        super(context);
        init(null);
    }

    public PuzzleViewGroupFlashcard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PuzzleViewGroupFlashcard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public static PuzzleViewGroupFlashcard create(PuzzleViewScreen parent, UiRound.Flashcard flashcardUI)
    {
        PuzzleViewGroupFlashcard puzzleViewGroup = (PuzzleViewGroupFlashcard) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.puzzleviewgroup_flashcard, parent, false);
        // Inflation must come before set, because set uses the child views found in
        // onFinishInflate.
        puzzleViewGroup.set(flashcardUI);
        return puzzleViewGroup;
    }

    //<editor-fold desc="Animation">
    private void activateOptions()
    {
        // Undoes the offset and transparency set in prepareOptionsGroup; the group is enabled only
        // when the animation ends, so it cannot be tapped while it is still fading in.
        optionsViewGroup.animate().alpha(1F).translationY(0).setDuration(150L).setListener(enableOptionsListener()).start();
    }

    private void activateUi()
    {
        LOG.v("activateUi()");

        // Both animations are started together and last 150 ms each, so they run side by side.
        moveFlashcardUp();
        activateOptions();
    }

    private void changeOptionGhostHeight(int height)
    {
        // Rewriting the layout params on every frame makes the parent lay the ghost view out again
        // at its new height.
        ViewGroup.LayoutParams params = this.optionsViewGroupGhost.getLayoutParams();
        params.height = height;
        this.optionsViewGroupGhost.setLayoutParams(params);
    }

    private Animator.AnimatorListener enableOptionsListener()
    {
        return new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                optionsViewGroup.setEnabled(true);
            }
        };
    }

    private void init(AttributeSet attrs)
    {
        if(attrs != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewGroupFlashcard);
            if(isInEditMode())
            {
                // Index 0 is the first attribute of the PuzzleViewGroupFlashcard styleable, and it
                // is read only in edit mode.
                this.openFlashcard = array.getBoolean(0, false);
            }
            array.recycle();
        }

        // Room for two option rows plus the gap above them; for example, an option height of 48 px
        // and a spacing of 16 px give 48 * 2 + 16 = 112 px.
        optionViewGroupHeight = getResources().getDimensionPixelSize(R.dimen.option_height) * 2
                + getResources().getDimensionPixelSize(R.dimen.exercise_space_to_option);
        // Stored for onLayout, which shifts the pinch area up by this amount.
        statusbarHeight =  PixelUtils.getStatusBarHeight(getContext());
    }

    private void makeOverlay(final float marginTop)
    {
        // post delays the change until the options group's queued work has run, so the offset
        // lands after any pending layout; several quick calls are applied in order, and the last
        // one stays.
        this.optionsViewGroup.post(new Runnable() {
            @Override
            public void run() {
                optionsViewGroup.setTranslationY(marginTop);
            }
        });
    }

    private void moveFlashcardUp()
    {
        moveUpAnimator().start();
    }

    private ValueAnimator moveUpAnimator()
    {
        // Animates the ghost from its resource height up to optionViewGroupHeight, handing each
        // integer step to changeOptionGhostHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getResources().getDimensionPixelSize(R.dimen.flashcard_options_ghost_height), optionViewGroupHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeOptionGhostHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(150L);
        animator.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATOR_FACTOR));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                set(FlashcardState.Active);
            }
        });
        return animator;
    }
    //</editor-fold>


    private void handleFeatures(PuzzleFeatureSet featureSet)
    {
        // Only the SEE_LESS_OFTEN feature wires the pinch area to the card; even then the pinch
        // area stays disabled until onActivated.
        if(featureSet.isEnabled(PuzzleFeature.SEE_LESS_OFTEN))
        {
            pinchArea.attachSeeLessOftenScaleView(scaleContent, flashcardView);
        }
    }


    //<editor-fold desc="PuzzleViewGroup">
    @Override
    public void onNewWord()
    {
        LOG.v("onNewWord - do nothing");
    }

    @Override
    public View getThis()
    {
        return this;
    }
    //</editor-fold>


    //<editor-fold desc="Init UI">
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.flashcardView = ViewGetterUtils.findView(this, R.id.v100_puzzle_view_group_flashcard_view, FlashcardView.class);
        this.optionsViewGroup = ViewGetterUtils.findView(this, R.id.v100_puzzle_view_group_flashcard_options_view, OptionsViewGroup.class);
        this.optionsViewGroupGhost = ViewGetterUtils.findView(this, R.id.v100_puzzle_view_group_flashcard_options_view_ghost, View.class);
        this.pinchArea = ViewGetterUtils.findView(this, R.id.view_puzzle_view_group_pinchArea, PinchArea.class);
        this.scaleContent = ViewGetterUtils.findView(this, R.id.puzzle_view_group_scale_content, SeeLessOftenScaleContent.class);
        // Disabled until the card reports that it is active.
        this.pinchArea.setEnabled(false);

        // Registers this view for the card's activation callbacks, which enable and disable the
        // pinch area.
        this.flashcardView.setActiveListener(this);

        this.prepareOptionsGroup();

        if(isInEditMode())
        {
            previewMode();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // pinchArea is null when the view was not inflated, and onLayout can still be called in
        // that case.
        if(this.pinchArea !=null)
        {
            // Runs after the RelativeLayout pass and replaces the pinch area's placement with the
            // card's bounds, moved up by the status bar height.
            this.pinchArea.layout(
                    flashcardView.getLeft(),
                    flashcardView.getTop() - statusbarHeight,
                    flashcardView.getRight(),
                    flashcardView.getBottom() - statusbarHeight
            );
        }
    }

    private void prepareOptionsGroup()
    {
        {
            ViewGroup.LayoutParams params = this.optionsViewGroup.getLayoutParams();
            // Fixes the options group at the two-row height so its size does not change when it
            // becomes visible.
            params.height = optionViewGroupHeight;
            this.optionsViewGroup.setLayoutParams(params);
        }

        // Starts one option height above its resting place, invisible and disabled;
        // activateOptions later animates it to offset 0 and alpha 1.
        this.optionsViewGroup.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.option_height));
        this.optionsViewGroup.setAlpha(0);
        this.optionsViewGroup.setEnabled(false);
    }

    private void previewMode()
    {
        if(openFlashcard)
        {
            // In the layout editor preview, the end state of activation is applied at once without
            // animations.
            this.optionsViewGroup.setTranslationY(0f);
            this.optionsViewGroup.setAlpha(1f);
            {
                ViewGroup.LayoutParams params = this.optionsViewGroupGhost.getLayoutParams();
                params.height = optionViewGroupHeight;
                this.optionsViewGroupGhost.setLayoutParams(params);
            }

            this.flashcardView.setCardActive();
        }
    }
    //</editor-fold>


    //<editor-fold desc="State">
    private void set(FlashcardState state)
    {
        LOG.v("set(State " +  state + ")");

        // The state is stored before updateUi runs, because updateUi switches on the field.
        this.state = state;
        updateUi();
    }

    private void updateUi()
    {
        LOG.v("updateUi()");

        // Only Activating triggers any UI work; setting Active or Deactivated changes nothing on
        // screen.
        switch (this.state)
        {
            case Activating:
                activateUi();
                break;
        }

    }
    //</editor-fold>


    //<editor-fold desc="FlashcardRevealEvent.Receiver">
    @Override
    public void onEvent(FlashcardRevealEvent event)
    {
        LOG.i("onEvent(FlashcardRevealEvent " +  event + ")");

        // Reveal events that arrive while Activating or Active are ignored, so the activation
        // animations cannot be started twice from one Deactivated state.
        if(this.state == FlashcardState.Deactivated) {
            set(FlashcardState.Activating);
        }
    }
    //</editor-fold>


    //<editor-fold desc="Event registration">
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment so that the bus only delivers events while the
        // view is on screen.
        UybEventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detaches, so no event arrives during teardown.
        UybEventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
    //</editor-fold>


    public void set(UiRound.Flashcard flashcardUI)
    {
        this.flashcardView.attach(flashcardUI);
        // Both views get their data before handleFeatures, which connects the pinch area to the
        // already bound card.
        this.optionsViewGroup.attachAdapter(new OptionCollectionViewAdapter(getContext(), flashcardUI.uiOptionCollection));

        handleFeatures(flashcardUI.featureSet);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Passes the flag to the options group and the card but not to the pinch area;
        // setEnabled(true) also enables the options before activation, which overrides
        // prepareOptionsGroup.
        super.setEnabled(enabled);
        this.optionsViewGroup.setEnabled(enabled);
        this.flashcardView.setEnabled(enabled);
    }


    //<editor-fold desc="PuzzleScreenAnimated">
    @Override
    public boolean canPerformOverlaying()
    {
        // False only when onFinishInflate has not run, leaving the options group unset.
        return this.optionsViewGroup != null;
    }

    @Override
    public float getOverlayFraction()
    {
        return currentOverlayFraction;
    }

    @Override
    public void setOverlayFraction(float overlayFraction)
    {
        // The options group receives the fraction first, and its canPerformOverlaying result below
        // then decides which branch runs.
        this.optionsViewGroup.setOverlayFraction(overlayFraction);
        this.currentOverlayFraction = overlayFraction;

        if(!optionsViewGroup.canPerformOverlaying())
        {
            // While the options group cannot overlay, its offset stays at 0 and the fraction is
            // kept for later.
            this.holderDiff = overlayFraction;
            makeOverlay(0f);
        }
        else
        {
            // Adds back the fraction remembered while overlaying was unavailable; for example, a
            // stored -30 followed by a fraction of 100 gives 130.
            final float correctedOverlayFraction = overlayFraction + Math.abs(this.holderDiff);

            // The offset limit comes from the card's declared layout height and margins, not from
            // its measured position; totalHeight adds the card's bottom margin and the options
            // group's top margin.
            final int top = flashcardView.getLayoutParams().height + 0 + ((RelativeLayout.LayoutParams) flashcardView.getLayoutParams()).topMargin;
            final int totalHeight = top + ((RelativeLayout.LayoutParams) flashcardView.getLayoutParams()).bottomMargin + optionsViewGroup.getTopMargin();

            float overlayOffset = correctedOverlayFraction;

            // With totalHeight 300, an offset of 120 applies 120 and an offset of 350 applies
            // 300.
            if(totalHeight - overlayOffset >= 0)
            {
                this.makeOverlay(overlayOffset);
            }
            else
            {
                this.makeOverlay(totalHeight);
            }
        }
    }

    @Override
    public float getFactor()
    {
        // Reports 0.5, while the bridge and premium groups report 1.
        return 0.5f;
    }

    @Override
    public String toString()
    {
        // Built from hashCode, where the other groups use the identity hash.
        return PuzzleViewGroupFlashcard.class.getSimpleName() + " Hash:" + hashCode();
    }
    //</editor-fold>


    //<editor-fold desc="FlashcardActiveListener">
    @Override
    public void onActivated() {
        // The pinch area accepts gestures only while the card is active.
        pinchArea.setEnabled(true);
    }

    @Override
    public void onDeactivated() {
        pinchArea.setEnabled(false);
    }
    //</editor-fold>
}
