/*
 * Drives the flashcard body: a container that grows from its layout height to an expanded height
 * while the question moves to the top and the answer fades in, plus a hint overlay that reacts to
 * the card being dragged sideways. Heights and margins are captured once after the first layout.
 * Every animation starts from the tracked current values, so an interrupted animation carries on
 * smoothly. FlashCardState values gate the flow: changeToActiveState starts expansion only from
 * DEACTIVATED, drag input is handled only in input states, and deactivateInstantly snaps
 * everything back. attachFlashcardContainer must be called before activation, since activation
 * notifies that parent.
 */
package co.syvizo.modules.puzzle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.lockscreen.views.helper.EffectManagementHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.data.FlashCardState;

/**
 * Body of the flashcard screen.
 * Note: Child of PuzzleViewGroupFlashcard
 */
public class FlashcardView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    // -------------------------------------------------------------------------------------------------
    // ---------------------------------------- ATTRIBUTES ---------------------------------------------
    // -------------------------------------------------------------------------------------------------

    private static final LLog LOG = LLog.getLogger(FlashcardView.class);

    /**
     * Fraction passed to EffectManagementHelper to derive maxMoveX, the sideways drag distance at
     * which a hint appears.
     */
    public static final float LEFT_RIGHT_INDICATOR_PERC = 0.2f;
    /**
     * The alpha that the question and answer are dimmed to while a checkmark or cross hint is
     * showing.
     */
    public static final float MIN_ALPHA_FOR_TEXT = 0.6f;
    /**
     * Pixels added to the normal height when XML gives no expanded height; for example, a normal
     * height of 300 gives an expanded height of 450.
     */
    private static final int DEFAULT_HEIGHT_OFFSET = 150;

    private PuzzleViewGroupFlashcard parentContainer;

    private FlashCardState currentFlashCardState = FlashCardState.DEACTIVATED;

    private TextView exerciseTextView, answerTextView, hintContainerTextView,hintExpandedTextView;

    private ViewGroup container;

    /**
     * The normal and expanded values are fixed after the first layout. The current values follow
     * each animation frame, so the next animation starts where the last one left off.
     */
    private int normalHeight, expandHeight, currentHeight, exerciseMarginTop, currentExerciseMarginTop;
    private AnimatorSet animator;
    private float maxMoveX;

    /**
     * Guards showHint and dismissHintImages, so each fade runs once per change of hint rather than
     * on every drag event.
     */
    private boolean hintIsShown;

    private FlashcardHintView flashcardHintView;


    // ------------------------------------------------------------------------------------------------
    // --------------------------------------- CONSTRUCTION --------------------------------------------
    // ------------------------------------------------------------------------------------------------

    public FlashcardView(Context context) {
        super(context);
        init(null);
    }

    public FlashcardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FlashcardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Uses the pre-app text by default and the lockscreen text only for LOCKSCREEN. It needs
     * onFinishInflate to have run first, because hintExpandedTextView is found there.
     */
    public void setActiveOn(ActiveOn activeOn) {
        int hintText = R.string.s1018_flashcard_preapp_text;
         switch (activeOn) {
             case LOCKSCREEN: hintText = R.string.s1017_flashcard_lockscreen_text; break;
         }

        hintExpandedTextView.setText(hintText);
    }

    private void init(AttributeSet attrs) {
        // Load attributes
        if (attrs != null) {
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FlashcardView);
            // Index 0 is the first attribute of the FlashcardView styleable. A value of 0 means
            // unset, and onGlobalLayout then derives a default.
            expandHeight = attributes.getDimensionPixelSize(0, 0);
            attributes.recycle();
        }


        maxMoveX = EffectManagementHelper.getMaxMoveRangeX(getContext(), LEFT_RIGHT_INDICATOR_PERC);

        // Clears the ViewGroup default of not drawing itself.
        setWillNotDraw(false);
    }

    // ------------------------------------------------------------------------------------------------
    // --------------------------------------- INITIALIZATION ------------------------------------------
    // ------------------------------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        container = (ViewGroup)    findViewById(R.id.flash_card_container);
        exerciseTextView = (TextView) findViewById(R.id.flash_card_exerciseText);
        answerTextView = (TextView) findViewById(R.id.flash_card_answerText);

        hintContainerTextView = (TextView) findViewById(R.id.flash_card_container_hint);
        hintExpandedTextView = (TextView) findViewById(R.id.flash_card_expand_hint);
        flashcardHintView = (FlashcardHintView) findViewById(R.id.flash_card_hint_view);

        // Defers reading heights and margins until the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed at once so the baseline values are captured only on the first
        // layout. Otherwise they would be re-read in mid-animation, when the animated heights
        // trigger new layouts.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // This is the layout-params height, so it is a pixel size only when the container has a
        // fixed height in XML.
        normalHeight = container.getLayoutParams().height;
        currentHeight = normalHeight;

        RelativeLayout.LayoutParams exerciseTextParams = (RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams();
        exerciseMarginTop = exerciseTextParams.topMargin;
        currentExerciseMarginTop = exerciseMarginTop;

        if (expandHeight <= 0) {
            expandHeight = normalHeight + DEFAULT_HEIGHT_OFFSET;
        }

        answerTextView.setAlpha(0f); // Initial hiding
        hintExpandedTextView.setAlpha(0f);
    }

    public void attachFlashcardContainer(PuzzleViewGroupFlashcard parent) {
        this.parentContainer = parent;
    }

    public void setExerciseAndAnswer(String question, String answer) {
        exerciseTextView.setText(Html.fromHtml(question));
        answerTextView.setText(Html.fromHtml(answer));
    }

    // ----------------------------------------------------------------------------------------------
    // --------------------------------------- ANIMATION ------------------------------------------
    // ----------------------------------------------------------------------------------------------

    private Animator createCollapseAnimator() {
        return createViewAnimatorSet(false, normalHeight, exerciseMarginTop);
    }

    /**
     * Cancels any running animation first, so two sets never write the height and margin at the
     * same time. The new set starts from currentHeight and currentExerciseMarginTop, wherever the
     * cancelled one stopped. The 150 ms duration and the decelerate interpolator set here apply to
     * every child animator.
     */
    private void animateExpand(Animator.AnimatorListener onFinish) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        AnimatorSet setAnim = createViewAnimatorSet(true, expandHeight, 0);
        animator = new AnimatorSet();
        animator.play(setAnim);
        animator.setDuration(150);
        animator.setInterpolator(new DecelerateInterpolator(1.2f));
        animator.addListener(onFinish);
        animator.start();
    }

    /**
     * Runs the height change, the question margin and the text fades in parallel. With
     * answerVisible true, the answer and the expanded hint fade in and the container hint fades
     * out; with false, the reverse happens.
     */
    private AnimatorSet createViewAnimatorSet(boolean answerVisible, int cardTargetHeight, int targetExerciseMArgin) {
        Animator heightAnim = createCardHeightAnimator(currentHeight, cardTargetHeight);
        Animator exerciseAnim = createExerciseMarginAnimator(currentExerciseMarginTop, targetExerciseMArgin);
        Animator visibilityAnim = createTextAlphaAnimator(answerVisible);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(heightAnim, visibilityAnim, exerciseAnim);

        return animator;
    }

    private AnimatorSet createTextAlphaAnimator(boolean visible) {
        AnimatorSet animator = new AnimatorSet();
        // A single-value ObjectAnimator reads the view's current alpha when it starts, so each
        // fade begins from any partial value.
        Animator answerAnim = ObjectAnimator.ofFloat(answerTextView, "alpha", visible ? 1.0f : 0.000f);
        Animator hintExpandAnim = ObjectAnimator.ofFloat(hintExpandedTextView, "alpha", visible ? 1.0f : 0.000f);
        Animator hintNormalAnim = ObjectAnimator.ofFloat(hintContainerTextView, "alpha", visible ? 0.000f : 1.0f);
        animator.playTogether(answerAnim, hintNormalAnim, hintExpandAnim);
        return animator;
    }

    private ValueAnimator createCardHeightAnimator(int startHeight, int targetHeight) {
        ValueAnimator heightAnim = ValueAnimator.ofInt(startHeight, targetHeight);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Storing the frame value lets a later animation or deactivateInstantly know the
                // real current height.
                currentHeight = (Integer) animation.getAnimatedValue();
                updateCardHeight(currentHeight);
            }
        });
        return heightAnim;
    }

    private ValueAnimator createExerciseMarginAnimator(int startMargin, int endMargin) {
        ValueAnimator positionAnim = ValueAnimator.ofInt(startMargin, endMargin);
        positionAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentExerciseMarginTop = (Integer) animation.getAnimatedValue();
                updateExerciseMargin(currentExerciseMarginTop);
            }
        });
        return positionAnim;
    }

    private void updateExerciseMargin(int margin) {
        RelativeLayout.LayoutParams exerciseTextParams = (RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams();
        exerciseTextParams.topMargin = margin;
        // Reassigning the params triggers a new layout, so the margin change shows.
        exerciseTextView.setLayoutParams(exerciseTextParams);
    }

    private void updateCardHeight(int currentHeight) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = currentHeight;
        container.setLayoutParams(params);
    }

    /**
     * The parent is notified right away, before the expansion ends. This throws
     * NullPointerException if attachFlashcardContainer was never called.
     */
    public void handleFlashcardActivation(final CardAnimationCallback callback) {
        animateExpand(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(FlashCardState.ACTIVE);
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
        });
        parentContainer.onActivatingCard();
    }

    /**
     * Works only in input states, and the first sideways move switches the state to EVENT_INPUT.
     * SKIP and UNKNOWN always clear the hint; any other position shows it once the drag distance,
     * taken as an absolute value, reaches maxMoveX. For example, with maxMoveX at 200, a diffX of
     * -150 clears the hint and -250 shows it.
     */
    public void onCardMovesToASide(float diffX, EffectButtonPositionType solutionState) {
        boolean correctState = FlashCardState.isInputState(currentFlashCardState);

        if (correctState) {

            if (currentFlashCardState != FlashCardState.EVENT_INPUT) {
                changeState(FlashCardState.EVENT_INPUT);
            }

            if (solutionState == EffectButtonPositionType.SKIP) {
                dismissHintImages();
            } else if (solutionState == EffectButtonPositionType.UNKNOWN) {
                dismissHintImages();
            } else {
                if (Math.abs(diffX) < maxMoveX) {
                    dismissHintImages();
                } else {
                    showHint(solutionState);
                }
            }

        }
    }

    /**
     * LEFT_APP maps to the checkmark and RIGHT_APP to the cross. Any other value leaves the
     * overlay unchanged but still dims the texts and hides the expanded hint.
     */
    public void showHint(EffectButtonPositionType solutionState) {
        if (hintIsShown == false) {
            hintIsShown = true;

            switch (solutionState) {
                case LEFT_APP: flashcardHintView.showHint(FlashcardHintView.FlashcardHintType.CHECKMARK_HINT, true); break;
                case RIGHT_APP: flashcardHintView.showHint(FlashcardHintView.FlashcardHintType.CROSS_HINT, true); break;
            }

            hintExpandedTextView.animate().alpha(0f).setDuration(50);
            answerTextView.animate().alpha(MIN_ALPHA_FOR_TEXT).setDuration(100);
            exerciseTextView.animate().alpha(MIN_ALPHA_FOR_TEXT).setDuration(100);
        }
    }

    /**
     * Runs only if a hint was shown. It clears the overlay and fades the question, answer and
     * expanded hint back to full alpha.
     */
    private void dismissHintImages() {
        if (hintIsShown == true) {
            hintIsShown = false;
            flashcardHintView.showHint(FlashcardHintView.FlashcardHintType.NO_HINT, true);
            hintExpandedTextView.animate().alpha(1f).setDuration(50);
            answerTextView.animate().alpha(1.0f).setDuration(100);
            exerciseTextView.animate().alpha(1f).setDuration(100);
        }
    }

    public void resetUi() {
        dismissHintImages();
    }

    public void deactivateInstantly() {
        dismissHintImages();

        updateCardHeight(normalHeight);
        updateExerciseMargin(exerciseMarginTop);
        currentExerciseMarginTop = exerciseMarginTop;
        currentHeight = normalHeight;
        // dismissHintImages may have just started fading these views back to 1. Cancelling first
        // keeps that fade from overriding the alpha values set next.
        answerTextView.animate().cancel();
        hintExpandedTextView.animate().cancel();
        answerTextView.setAlpha(0.000f);
        hintExpandedTextView.setAlpha(0f);
        hintContainerTextView.setAlpha(1f);
        changeState(FlashCardState.DEACTIVATED);
    }

    private void changeState(FlashCardState newState) {
        LOG.i("StateChange = " + newState);
        currentFlashCardState = newState;
    }

    public boolean isFlashcardActive() {
        return FlashCardState.isActiveState(currentFlashCardState);
    }

    public void changeToActiveState(CardAnimationCallback callback) {
        // Only a DEACTIVATED card that is not in a performing state starts expanding. Switching to
        // ACTIVATING first makes any repeated call during the animation do nothing.
        if (FlashCardState.isInPerformingState(currentFlashCardState) == false) {
            if (currentFlashCardState == FlashCardState.DEACTIVATED) {
                changeState(FlashCardState.ACTIVATING);
                handleFlashcardActivation(callback);
            }
        }
    }

    @Override
    public void getHitRect(Rect outRect) {
        container.getGlobalVisibleRect(outRect);
    }

    /**
     * Called when the expansion animation ends, including after it is cancelled.
     */
    public interface CardAnimationCallback {
        void onAnimationFinished();
    }
}
