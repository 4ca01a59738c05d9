package co.syvizo.alg.puzzle;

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
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.FlashcardState;
import co.syvizo.alg.UiRound;
import co.syvizo.alg.events.FlashcardRevealEvent;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.group.OptionsViewGroup;
import co.syvizo.alg.theme.helper.ThemeValidator;
import co.syvizo.alg.theme.puzzleview.PuzzleViewTheme;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.view.FlashcardView;

/**
 * Shows a flashcard above its answer options and reveals the options when a FlashcardRevealEvent
 * arrives on the event bus. The view starts Deactivated with the options hidden, shifted up and
 * disabled. The first reveal moves it to Activating, which grows a placeholder ghost view and
 * fades the options in, and the end of the ghost animation sets Active. Registration on the bus
 * follows window attach and detach. Separately, setOverlayFraction lets a parent animation push
 * the options down over the card, clamped to the card's own space.
 */
public class PuzzleViewGroupFlashcard extends RelativeLayout implements PuzzleViewGroup, FlashcardRevealEvent.Receiver, PuzzleScreenAnimated {

    private final static LLog LOG = LLogImpl.getLogger(PuzzleViewGroupFlashcard.class);

    /**
     * Above 1 the decelerate curve starts faster and eases out more strongly than the default.
     */
    private final static float DECELERATE_INTERPOLATOR_FACTOR = 1.2f;

    private FlashcardView flashcardView;
    private OptionsViewGroup optionsViewGroup;
    private View optionsViewGroupGhost;

    /**
     * Moves only forward: Deactivated to Activating on the first reveal event, then Active when
     * the ghost animation ends.
     */
    private FlashcardState state = FlashcardState.Deactivated;

    /**
     * Read only in the layout editor, to preview the revealed state.
     */
    private boolean openFlashcard;

    /**
     * Full height reserved for the options, computed once in init; used as the group's own height
     * and as the ghost's end height.
     */
    private int optionViewGroupHeight;
    private float holderDiff;
    private float currentOverlayFraction;

    /********************************************************
     * Factory
     ********************************************************/

    public static PuzzleViewGroupFlashcard create(PuzzleViewScreen parent, UiRound.Flashcard round) {
        ThemeValidator.throwIfNull(parent.puzzleViewTheme, PuzzleViewTheme.class, parent);

        LayoutInflater li = LayoutInflater.from(parent.getContext());
        PuzzleViewGroupFlashcard puzzleViewGroupFlashcard = (PuzzleViewGroupFlashcard) li.inflate(R.layout.puzzleviewgroup_flashcard, parent, false);

        puzzleViewGroupFlashcard.set(round, parent.puzzleViewTheme);

        return puzzleViewGroupFlashcard;
    }


    /********************************************************
     * Life Cycle
     ********************************************************/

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

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewGroupFlashcard);

            // The attribute is read only in edit mode, so at runtime openFlashcard stays false.
            if (isInEditMode()) {
                // Used by previewMode() in onFinishInflate
                openFlashcard = typedArray.getBoolean(R.styleable.PuzzleViewGroupFlashcard_pvgfOpenFlashcard, false);
            }

            typedArray.recycle();
        }

        // Two options plus the space above them
        this.optionViewGroupHeight = super.getResources().getDimensionPixelSize(R.dimen.option_height) * 2
                + super.getResources().getDimensionPixelSize(R.dimen.exercise_space_to_option);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.flashcardView = ViewGetterUtils.findView(this, R.id.v100_puzzle_view_group_flashcard_view, FlashcardView.class);
        this.optionsViewGroup = ViewGetterUtils.findView(this, R.id.v100_puzzle_view_group_flashcard_options_view, OptionsViewGroup.class);
        this.optionsViewGroupGhost = ViewGetterUtils.findView(this, R.id.v100_puzzle_view_group_flashcard_options_view_ghost, View.class);

        // Must run after the lookups above; it hides the options before any round is bound.
        prepareOptionsGroup();

        if (this.isInEditMode()) {
            previewMode();
        }
    }

    private void previewMode() {
        if (this.openFlashcard) {
            // Undoes prepareOptionsGroup and gives the ghost its full height, matching the end
            // state of the reveal animations.
            optionsViewGroup.setTranslationY(0);
            optionsViewGroup.setAlpha(1.0f);

            ViewGroup.LayoutParams lp = optionsViewGroupGhost.getLayoutParams();
            lp.height = optionViewGroupHeight;
            optionsViewGroupGhost.setLayoutParams(lp);

            flashcardView.setCardActive();
        }

    }

    private void prepareOptionsGroup() {
        ViewGroup.LayoutParams lp = optionsViewGroup.getLayoutParams();
        lp.height = optionViewGroupHeight;
        optionsViewGroup.setLayoutParams(lp);

        // Starts one option height above its resting place, transparent and disabled;
        // activateOptions animates it back to translationY 0 and alpha 1.
        optionsViewGroup.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.option_height));
        optionsViewGroup.setAlpha(0);

        optionsViewGroup.setEnabled(false);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Receives reveal events only while attached to a window; detaching unregisters it.
        UybEventBus.getDefault().registerMe(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        UybEventBus.getDefault().unregisterMe(this);
        super.onDetachedFromWindow();
    }


    /********************************************************
     * State Handling
     ********************************************************/

    private void set(FlashcardState state) {
        // Every state change goes through here so the UI reacts; only Activating starts
        // animations, the other states leave the UI as it is.
        LOG.v("set(State " + state + ")");
        this.state = state;
        this.updateUi();
    }

    private void updateUi() {
        LOG.v("updateUi()");

        switch(this.state) {
            case Activating:
                activateUi();
                break;
            default:
                break;
        }
    }


    /********************************************************
     * Activity Animations - Visually activating the flashcard
     ********************************************************/

    private void activateUi() {
        LOG.v("activateUi()");

        moveFlashcardUp();
        activateOptions();
    }

    private void activateOptions() {
        // Runs alongside the ghost growth, both over 150 ms; the options stay disabled until this
        // fade ends.
        optionsViewGroup.animate().alpha(1f).translationY(0)
                .setDuration(150).setListener(enableOptionsListener()).start();
    }

    private Animator.AnimatorListener enableOptionsListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                optionsViewGroup.setEnabled(true);
            }
        };
    }

    /********************************************************
     * Animations
     ********************************************************/

    private void moveFlashcardUp() {
        ValueAnimator animator = moveUpAnimator();
        animator.start();
    }

    private ValueAnimator moveUpAnimator() {
        // The ghost's height grows from the flashcard_options_ghost_height dimension up to
        // optionViewGroupHeight, applied each frame through changeOptionGhostHeight.
        final int optionHeightMin =  super.getResources().getDimensionPixelSize(R.dimen.flashcard_options_ghost_height);

        ValueAnimator animator = ValueAnimator.ofInt(optionHeightMin, optionViewGroupHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeOptionGhostHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(150);

        animator.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATOR_FACTOR));

        // Only this end listener moves the state to Active, which updateUi ignores; a cancelled
        // animation also reaches onAnimationEnd and so also sets Active.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                set(FlashcardState.Active);
            }
        });
        return animator;
    }

    /**
     * Setting the layout params again requests a new layout, so the height change takes effect on
     * each frame.
     */
    private void changeOptionGhostHeight(int height) {
        ViewGroup.LayoutParams lp = optionsViewGroupGhost.getLayoutParams();
        lp.height = height;
        optionsViewGroupGhost.setLayoutParams(lp);
    }


    /********************************************************
     * Accessing
     ********************************************************/

    public void set(UiRound.Flashcard round, PuzzleViewTheme puzzleViewTheme) {
        // Must be called after inflation, since it uses the views found in onFinishInflate.
        ThemeValidator.throwIfNull(puzzleViewTheme.option, OptionTheme.class, puzzleViewTheme);

        this.flashcardView.attach(round);
        this.optionsViewGroup.attachAdapter(
                new OptionCollectionViewAdapter(getContext(), round.optionCollection, puzzleViewTheme.option)
        );
    }

    /********************************************************
     * EventBus Receiving
     ********************************************************/

    @Override
    public void onEvent(FlashcardRevealEvent revealEvent) {
        LOG.i("onEvent(FlashcardRevealEvent " + revealEvent + ")");

        // Only the first reveal acts; later events while Activating or Active are logged and
        // ignored.
        if (this.state == FlashcardState.Deactivated) {
            set(FlashcardState.Activating);
        }
    }


    /********************************************************
     * Interaction
     ********************************************************/

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling the container also enables the options, even if the reveal has not run yet.
        super.setEnabled(enabled);

        this.optionsViewGroup.setEnabled(enabled);
        this.flashcardView.setEnabled(enabled);
    }

    @Override
    public void onNewWord() {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String toString() {
        return PuzzleViewGroupFlashcard.class.getSimpleName() + " Hash:" + this.hashCode();
    }

    @Override
    public float getOverlayFraction() {
        return currentOverlayFraction;
    }

    @Override
    public void setOverlayFraction(float diff) {
        optionsViewGroup.setOverlayFraction(diff);
        currentOverlayFraction = diff;

        // While the options group cannot overlay, the fraction is stored in holderDiff and the
        // options are reset to translation 0.
        if (!optionsViewGroup.canPerformOverlaying()) {
            holderDiff = diff;
            makeOverlay(0);

        } else {
            // Otherwise the offset is the new fraction plus the stored magnitude, clamped to the
            // space the card takes: card height 300, margins 10 and 10 and an options top margin
            // of 20 give 340, so diff 100 with holderDiff -50 moves 150, while a sum of 400 stops
            // at 340.
            float moveDiff = diff + Math.abs(holderDiff);
            int marginTop = 0;

            marginTop += flashcardView.getLayoutParams().height;
            marginTop += ((RelativeLayout.LayoutParams) flashcardView.getLayoutParams()).topMargin;
            marginTop += ((RelativeLayout.LayoutParams) flashcardView.getLayoutParams()).bottomMargin;
            marginTop += optionsViewGroup.getTopMargin();
            if (marginTop - moveDiff >= 0) {
                makeOverlay(moveDiff);
            } else {
                makeOverlay(marginTop);
            }
        }
    }

    @Override
    public boolean canPerformOverlaying() {
        // True once onFinishInflate has found the options group.
        return this.optionsViewGroup != null;
    }

    @Override
    public float getFactor() {
        // Half the factor of the bridge view, which returns 1.
        return 0.5f;
    }

    private void makeOverlay(float marginTop) {
        final float marginTopFinal = marginTop;

        // Posted to the options group's message queue, so the translation is applied on the UI
        // thread after the current work, not immediately.
        optionsViewGroup.post(new Runnable() {
            @Override
            public void run() {
                optionsViewGroup.setTranslationY(marginTopFinal);
            }
        });
    }

}
