/*
 * A card that expands on tap to reveal an answer and collapses on the next tap. Touch-down drives
 * a four-state machine: Deactivated goes to Activating, then Active, then Deactivating, then back
 * to Deactivated. Each transitional state starts a 150 ms animation built by
 * FlashcardAnimated.Factory, which drives the height, margin and alpha setters here. The
 * animation's end listener then sets the next resting state. Entering a transitional state also
 * raises a reveal or collapse event for the attached round, whose flashcardRound is registered on
 * the event bus in attach and unregistered on detach. Heights and margins are read once, after the
 * first layout.
 */
package co.syvizo.alg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.FlashcardState;
import co.syvizo.alg.UiRound;
import co.syvizo.alg.events.FlashcardCollapseEvent;
import co.syvizo.alg.events.FlashcardRevealEvent;
import co.syvizo.alg.view.animation.FlashcardAnimated;

public class FlashcardView extends CardView
        implements ViewTreeObserver.OnGlobalLayoutListener,  FlashcardAnimated {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardView.class);

    /**
     * Added to the start height when no max expand height is given. For example, a start of 400
     * gives a max of 550.
     */
    private static final int DEFAULT_HEIGHT_OFFSET = 150;
    private static final float START_HEIGHT_PERCENT = .80f;
    /**
     * Fraction of the max expand height used when no collapse height is given. For example, a max
     * of 550 gives (int)275.0 = 275.
     */
    private static final float COLLAPSE_HEIGHT_PERCENT = .50f;
    private static final float DECELERATE_INTERPOLATOR_FACTOR = 1.2f;

    /**
     * Layout height at the first global layout. deactivateNow returns the card to it.
     */
    private int startHeight;
    private int maxExpandHeight;
    private int collapseHeight;
    /**
     * Mirrors the last value passed to setExpandHeight, so the animator can read where it starts.
     */
    private int currentHeight;
    /**
     * Cross-fade position: 0 shows only the advice text, and 1 shows only the answer.
     */
    private float textAlpha;
    /**
     * Exercise top margin from the inflated layout, restored by deactivateNow. exerciseOpenMargin
     * is the margin used when the card is open.
     */
    private int exerciseMarginTop;
    private int exerciseOpenMargin;
    private int currentExerciseMarginTop;

    private TextView exerciseTextView;
    private TextView answerTextView;
    private TextView adviceContainerTextView;
    private FlashcardState state = FlashcardState.Deactivated;
    @Nullable
    private UiRound.Flashcard round;
    /**
     * Holds the current transition. A new transition cancels it if it is still running.
     */
    private AnimatorSet animationRunner;
    /**
     * By default there is no width cap. It is replaced only by a positive fcMaxWidth attribute.
     */
    private MaxWidth maxWidth = new MaxWidth();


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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated children, or the later setters fail. The answer
        // starts fully transparent.
        exerciseTextView = (TextView) findViewById(R.id.flash_card_exerciseText);
        answerTextView = (TextView)findViewById(R.id.flash_card_answerText);
        adviceContainerTextView = (TextView) findViewById(R.id.flash_card_container_advice);
        answerTextView.setAlpha(0.0f);
        // Sizes are not known yet. They are read in onGlobalLayout, after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // round is null when attach was never called, so there is nothing to unregister.
        if (round != null) {
            UybEventBus.getDefault().unregisterMe(round.flashcardRound);
        }
    }

    private void init(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlashcardView);
            // A missing attribute reads as 0, which means "derive a default" once the start height
            // is known.
            maxExpandHeight = typedArray.getDimensionPixelSize(R.styleable.FlashcardView_fcExpandMaxHeight, 0);
            collapseHeight = typedArray.getDimensionPixelSize(R.styleable.FlashcardView_fcHeightCollapsed, 0);

            if (typedArray.hasValue(R.styleable.FlashcardView_fcMaxWidth)) {
                // Values of zero or less keep the uncapped default.
                int maxWidthValue = typedArray.getDimensionPixelSize(R.styleable.FlashcardView_fcMaxWidth, -1);
                if (maxWidthValue > 0) {
                    maxWidth = new MaxWidth(maxWidthValue);
                }
            }

            typedArray.recycle();
        }

        exerciseOpenMargin = getResources().getDimensionPixelSize(R.dimen.flashcard_exercise_top_space_open);

        // Otherwise a ViewGroup may skip its own onDraw.
        this.setWillNotDraw(false);

    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the initial values are computed exactly once. The
        // margin is read before the height.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        initValues();
    }

    private void initValues() {
        initExerciseMargin();
        initStartHeight();
    }

    private void initStartHeight() {
        // The cast requires a RelativeLayout parent.
        RelativeLayout.LayoutParams lpFlashcard = (RelativeLayout.LayoutParams) getLayoutParams();
        startHeight = lpFlashcard.height;
        // The defaults build on startHeight, so they are computed once it is known. The collapse
        // height must be computed after the max height.
        maxExpandHeight = adjustMaxExpandHeight(maxExpandHeight);
        collapseHeight = adjustCollapseHeight(maxExpandHeight, collapseHeight);
        setExpandHeight(startHeight);
    }

    private void initExerciseMargin() {
        RelativeLayout.LayoutParams lpExercise = (RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams();
        exerciseMarginTop = lpExercise.topMargin;
        currentExerciseMarginTop = exerciseMarginTop;
    }

    private int adjustCollapseHeight(int maxExpandHeight, int collapseHeight) {
        // Zero or less means the collapse height was not set. For example, max 550 × 0.5 gives
        // 275.
        if(collapseHeight <= 0) {
            LOG.i("No collapse height set, calc default value");
            collapseHeight = (int)(maxExpandHeight * COLLAPSE_HEIGHT_PERCENT);
        }
        return collapseHeight;
    }

    private int adjustMaxExpandHeight(int maxExpandHeight) {
        if(maxExpandHeight <= 0) {
            LOG.i("No maxExpandHeight set, calc default value");
            maxExpandHeight = startHeight + DEFAULT_HEIGHT_OFFSET;
        }
        return maxExpandHeight;
    }

    @Override
    public void setExpandHeight(int height) {
        currentHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public int getExpandHeight() {
        return currentHeight;
    }

    @Override
    public int getExerciseMarginTop() {
        return currentExerciseMarginTop;
    }

    @Override
    public void setExerciseMarginTop(int exerciseMarginTop) {
        currentExerciseMarginTop = exerciseMarginTop;
        // Also a RelativeLayout cast, here on the exercise text's params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams();
        lp.topMargin = exerciseMarginTop;
        exerciseTextView.setLayoutParams(lp);
    }

    @Override
    public float getTextAlpha() {
        return textAlpha;
    }

    @Override
    public void setTextAlpha(float textAlpha) {
        // Both views fade together. For example, 0.3 gives the answer alpha 0.3 and the advice
        // alpha 0.7.
        this.textAlpha = textAlpha;
        answerTextView.setAlpha(textAlpha);
        adviceContainerTextView.setAlpha(1 - textAlpha);
    }

    // /////////////
    // Callbacks //
    // /////////////

    // State machine

    private void set(FlashcardState newState) {
        // Each state change runs updateUi at once. Setting a resting state from an animation's end
        // starts no new work.
        LOG.i("StateChange = " + newState);
        state = newState;
        updateUi();
    }

    private void updateUi() {
        // Only the transitional states act. The resting state is set later by the animation
        // listener.
        switch (state) {
            case Deactivated:
                break;
            case Deactivating:
                // The collapse animation starts before the event is raised, so listeners see a
                // card that is already animating.
                deactivateCard();
                raiseCollapseEvent();
                break;
            case Active:
                break;
            case Activating:
                activateCard();
                raiseRevealEvent();
                break;
        }
    }

    /**
     * Attached to each activation animation. Its end makes the card Active, so the next tap
     * collapses it.
     */
    private AnimatorListenerAdapter activationCallback = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {

        }
        @Override
        public void onAnimationEnd(Animator animation) {
            set(FlashcardState.Active);
        }
    };

    /**
     * Attached to each collapse animation. Its end returns the card to Deactivated, ready to
     * expand again.
     */
    private AnimatorListenerAdapter deactivationCallback = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {

        }
        @Override
        public void onAnimationEnd(Animator animation) {
            set(FlashcardState.Deactivated);
        }
    };

    private void raiseRevealEvent() {
        if(round == null) {
            // Without an attached round, the missing round is reported instead of raising an
            // event. The animation still runs.
            ExceptionHandler.logAndSendException(new IllegalStateException("No ui round object attached yet"));
        } else {
            FlashcardRevealEvent.raise(round.flashcardRound);
        }
    }

    private void raiseCollapseEvent() {
        if(round == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No ui round object attached yet"));
        } else {
            FlashcardCollapseEvent.raise(round.flashcardRound);
        }
    }

    // Animation

    public void deactivateNow() {
        set(FlashcardState.Deactivated);
        // Jumps to the collapsed starting look without animation, using the values read at first
        // layout. It is only meaningful after onGlobalLayout has run.
        setExpandHeight(startHeight);
        setExerciseMarginTop(exerciseMarginTop);
        answerTextView.setAlpha(0.0f);
        adviceContainerTextView.setAlpha(1.0f);
    }

    public void attach(UiRound.Flashcard round) {
        this.round = round;
        // Registration lasts until the view is detached from its window.
        UybEventBus.getDefault().registerMe(this.round.flashcardRound);
        // Answer and exercise strings are rendered as HTML.
        answerTextView.setText(Html.fromHtml(round.exercise.answer));
        exerciseTextView.setText(Html.fromHtml(round.exercise.exercise));
    }

    private void handleTouchDown() {
        // A tap in Deactivated moves to Activating, which is not Active, so the second check does
        // not fire. Each tap makes at most one transition, and taps during Activating or
        // Deactivating are ignored.
        if (state == FlashcardState.Deactivated) {
            set(FlashcardState.Activating);
        }

        if (state == FlashcardState.Active) {
            set(FlashcardState.Deactivating);
        }
    }

    private void activateCard() {
        // true selects the expand direction, with maxExpandHeight and exerciseOpenMargin as
        // targets.
        Animator animator = FlashcardAnimated.Factory.createAnimation(this, true, maxExpandHeight, exerciseOpenMargin);
        animateStateTransition(activationCallback, animator);
    }

    /**
     * Applies the end values of activation at once, without animation. The state field is not
     * changed here.
     */
    public void setCardActive() {
        setExpandHeight(maxExpandHeight);
        setExerciseMarginTop(exerciseOpenMargin);
        answerTextView.setAlpha(1.0f);
        adviceContainerTextView.setAlpha(0.0f);
    }

    private void deactivateCard() {
        // false selects the collapse direction, with collapseHeight and a top margin of 0 as
        // targets.
        Animator animator = FlashcardAnimated.Factory.createAnimation(this, false, collapseHeight, 0);
        animateStateTransition(deactivationCallback, animator);
    }

    private void animateStateTransition(AnimatorListenerAdapter callback, Animator animator) {
        // Only a transition that is still running is cancelled before the new one is built.
        if (animationRunner != null && animationRunner.isRunning()) {
            animationRunner.cancel();
        }

        animationRunner = new AnimatorSet();
        animationRunner.play(animator);
        // The set's duration and interpolator override those of the child animator.
        animationRunner.setDuration(150L);
        animationRunner.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATOR_FACTOR));
        animationRunner.addListener(callback);
        animationRunner.start();
    }

    // ////////////////////////////
    // Overwrite default methods //
    // ////////////////////////////

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width wider than the cap is cut to the cap before the normal measuring.
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A disabled card does not consume the touch, so it passes on to other handlers.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown();
                break;
        }

        // Every event is consumed so the gesture keeps arriving here, but only ACTION_DOWN acts.
        return true;
    }
}
