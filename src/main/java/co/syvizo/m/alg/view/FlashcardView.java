/*
 * Shows a card that expands to reveal an answer and collapses back, using a four-step state
 * machine: Deactivated, Activating, Active, Deactivating. A touch-down on a deactivated card
 * starts expansion. A tap passed in through onTapped either clicks the text-to-speech speaker or
 * collapses an active card. Each transitional state starts one 150 ms resize animation. The view
 * passes itself to FlashcardAnimated.Factory and exposes height, exercise margin and alphas
 * through the FlashcardAnimated getters and setters. When the animation ends, its listener moves
 * the card to the settled state. Sizes are read once after the first global layout, and attach
 * must supply a round before reveal or collapse events can be raised.
 */
package co.syvizo.m.alg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.tts.TapToSpeechPreference;
import co.syvizo.m.alg.FlashcardState;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.events.flashcard.FlashcardCollapseEvent;
import co.syvizo.m.alg.events.flashcard.FlashcardRevealEvent;
import co.syvizo.m.alg.puzzle.seelessoften.data.TapListener;
import co.syvizo.m.alg.view.animation.FlashcardAnimated;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

public class FlashcardView extends CardView implements ViewTreeObserver.OnGlobalLayoutListener, FlashcardAnimated, TapListener {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardView.class, true);
    private static final LLog LOG_TTS = LLogImpl.getLogger(FlashcardView.class, true);

    /**
     * Fraction of the max expand height used when no collapse height is configured; for example,
     * 400 px gives 200 px.
     */
    private static final float COLLAPSE_HEIGHT_PERCENT = 0.5f;

    /**
     * Pixels added to startHeight when no max expand height is configured.
     */
    private static final int DEFAULT_HEIGHT_OFFSET = 150;

    private static final float DECELERATE_INTERPOLATOR_FACTOR = 1.2F;

    /**
     * Layout height read at the first global layout; the card is first sized to it.
     */
    private int startHeight;

    /**
     * Last height and exercise margin written through the setters; the getters return them as an
     * animation's starting values.
     */
    private int currentHeight;
    private int currentExerciseMarginTop;

    /**
     * Both are read in pixels from the styleable; zero means unset and is replaced with a default
     * in initStartHeight.
     */
    private int maxExpandHeight;
    private int collapseHeight;
    /**
     * Top margin of the exercise text while the card is open; the collapse animation uses 0
     * instead.
     */
    private int exerciseOpenMargin;

    private TextView exerciseTextView;
    private FlashcardTtsSpeakerView flashcardTtsSpeakerView;
    private TextView adviceContainerTextView;
    private TextView answerTextView;

    /**
     * Last alphas written through the setters, read back by the FlashcardAnimated getters.
     */
    private float textAlpha;
    private float speakerAlpha;

    /**
     * Exercise text top margin from the layout, captured at the first global layout.
     */
    private int exerciseMarginTop;

    /**
     * Changed only through set(), which runs updateUi for every new state.
     */
    private FlashcardState state = FlashcardState.Deactivated;

    /**
     * Recomputed in attach; it controls whether the speaker fades in on activation and is
     * clickable when active.
     */
    private boolean speakerEnabled = true;

    /**
     * Stays null until attach; the event methods and onDetachedFromWindow report an exception
     * while it is null.
     */
    @Nullable
    private UiRound.Flashcard round;

    /**
     * The single transition animation currently in use; each transition replaces it.
     */
    private AnimatorSet animationRunner;
    private FlashcardActiveListener activeListener;

    /**
     * Called only when an animation finishes and the card reaches Active or Deactivated, not when
     * the transition starts.
     */
    public interface FlashcardActiveListener {
        void onActivated();
        void onDeactivated();
    }

    public FlashcardView(Context context) {
        this(context, null, 0);
    }

    public FlashcardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashcardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The speaker is made visible at alpha 0 so the animation can fade it in. The card expands to
     * maxExpandHeight with exerciseOpenMargin, and activationCallback sets Active at the end.
     */
    private void activateCard() {
        if (speakerEnabled) {
            flashcardTtsSpeakerView.setAlpha(0f);
            flashcardTtsSpeakerView.setVisibility(View.VISIBLE);
        }

        AnimatorSet resizeAnimation = FlashcardAnimated.Factory.createAnimation(this, true, maxExpandHeight, exerciseOpenMargin);
        animateStateTransition(activationCallback, resizeAnimation);
    }


    /**
     * No limit by default; init replaces it only when styleable index 2 holds a positive size.
     */
    private MaxWidth maxWidth = new MaxWidth();

    /**
     * initStartHeight passes maxExpandHeight as height. For example, a max of 300 with no collapse
     * height gives 150.
     */
    private int adjustCollapseHeight(int height, int defaultExpandHeight) {
        if(defaultExpandHeight <= 0) {
            LOG.i("No collapse height set, calc default value");
            defaultExpandHeight = (int) (height * COLLAPSE_HEIGHT_PERCENT);
            return defaultExpandHeight;
        }

        return defaultExpandHeight;
    }

    /**
     * Only the end of the animation matters here: it moves the card from Activating to Active.
     */
    private AnimatorListenerAdapter activationCallback = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Do nothing here
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            set(FlashcardState.Active);
        }
    };

    /**
     * The end of the collapse animation moves the card from Deactivating to Deactivated.
     */
    private AnimatorListenerAdapter deactivationCallback = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Do nothing here
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            set(FlashcardState.Deactivated);
        }
    };

    /**
     * A max expand height of zero or less falls back to startHeight + 150. This runs from
     * initStartHeight, once startHeight is known.
     */
    private int adjustMaxExpandHeight(int defaultExpandHeight) {
        // For example, a 200 px start height with no configured max gives 350 px.
        if(defaultExpandHeight <= 0) {
            LOG.i("No maxExpandHeight set, calc default value");
            defaultExpandHeight = startHeight + DEFAULT_HEIGHT_OFFSET;
            return defaultExpandHeight;
        }
        
        return defaultExpandHeight;
    }

    /**
     * Cancels a running transition first, so two animations never drive the same height and alpha
     * properties at once.
     */
    private void animateStateTransition(AnimatorListenerAdapter callback, Animator resizeAnimation) {

        if (animationRunner != null && animationRunner.isRunning()) {
            LOG.d("animationRunner.cancel()");
            animationRunner.cancel();
        }

        animationRunner = new AnimatorSet();
        animationRunner.play(resizeAnimation);
        animationRunner.setDuration(150);
        animationRunner.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATOR_FACTOR));
        // The callback is what advances the state, so a transition only completes when this
        // animation ends.
        animationRunner.addListener(callback);
        animationRunner.start();
    }

    /**
     * Only an active card collapses; requests during Activating, Deactivating or Deactivated do
     * nothing.
     */
    private void deactivate() {
        if (state == FlashcardState.Active) {
            set(FlashcardState.Deactivating);
        }
    }

    /**
     * Shrinks to collapseHeight with an exercise margin of 0. The speaker stops being clickable at
     * once, before the animation ends.
     */
    private void deactivateCard() {
        AnimatorSet resizeBack = FlashcardAnimated.Factory.createAnimation(this, false, collapseHeight, 0);
        animateStateTransition(deactivationCallback, resizeBack);
        flashcardTtsSpeakerView.setClickable(false);
    }

    /**
     * Only a fully collapsed card starts expanding; a touch during either animation is ignored.
     */
    private void handleTouchDown() {
        if (state == FlashcardState.Deactivated) {
            set(FlashcardState.Activating);
        }
    }

    /**
     * Reads styleable indices 0 to 2 as pixel sizes, each defaulting to 0, which means unset.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlashcardView);
            maxExpandHeight = a.getDimensionPixelSize(0, 0);

            collapseHeight = a.getDimensionPixelSize(1, 0);

            if (a.hasValue(2)) {
                // The -1 default and the positive check mean that a zero or missing value leaves
                // the width unlimited.
                int maxWidthInt = a.getDimensionPixelSize(2, -1);
                if (maxWidthInt > 0) {
                    maxWidth = new MaxWidth(maxWidthInt);
                }
            }
            // TypedArray must be recycled once its values have been read.
            a.recycle();
        }

        exerciseOpenMargin = getResources().getDimensionPixelSize(R.dimen.flashcard_exercise_top_space_open);
        // Views of this kind skip onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    /**
     * Needs to be called once. the getTop views are not initialized yet in the Constructor, therefore
     * initialization needs to be done when layout process is completed
     */
    private void initValues() {
        // Layout params are only reliable after layout, so this runs from onGlobalLayout.
        initExerciseMargin();
        initStartHeight();
    }

    private void initExerciseMargin() {
        // Assumes the exercise text sits inside a RelativeLayout.
        exerciseMarginTop = ((RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams()).topMargin;
        currentExerciseMarginTop = exerciseMarginTop;
    }

    private void initStartHeight() {
        // The layout height must be a fixed size; MATCH_PARENT or WRAP_CONTENT would be read as a
        // negative constant.
        startHeight = ((RelativeLayout.LayoutParams) getLayoutParams()).height;
        maxExpandHeight = adjustMaxExpandHeight(maxExpandHeight);
        // Runs after the max is adjusted, so the collapse default comes from the final max. For
        // example, start 200 gives max 350 and collapse 175.
        collapseHeight = adjustCollapseHeight(maxExpandHeight, collapseHeight);
        // Sets currentHeight, so the first animation starts from the real height rather than 0.
        setExpandHeight(startHeight);
    }

    /**
     * Without a round the event is not raised; an exception is reported instead.
     */
    private void raiseCollapseEvent() {
        if(round == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No ui round object attached yet"));
            return;
        }

        FlashcardCollapseEvent.raise();
    }

    private void raiseRevealEvent() {
        if(round == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No ui round object attached yet"));
            return;
        }

        // The reveal event carries the round's flashcardRound, which attach registered on the
        // event bus.
        FlashcardRevealEvent.raise(round.flashcardRound);
    }

    /**
     * updateUi runs synchronously, so entering Activating or Deactivating immediately starts that
     * animation.
     */
    private void set(FlashcardState newState) {
        LOG.i("set FlashcardState = " + newState);
        this.state = newState;
        updateUi();
    }

    /**
     * Transitional states start an animation and raise an event; settled states notify the
     * listener and set the speaker.
     */
    private void updateUi() {
        switch (state) {
            case Deactivated:
                if(activeListener != null) {
                    activeListener.onDeactivated();
                }
                flashcardTtsSpeakerView.setVisibility(View.INVISIBLE);
                break;
            case Activating:
                activateCard();
                // The reveal event is raised when expansion starts, not when it ends.
                raiseRevealEvent();
                break;
            case Active:
                if(activeListener != null) {
                    activeListener.onActivated();
                }
                // The speaker becomes clickable only when tap-to-speech is enabled for this round.
                flashcardTtsSpeakerView.setClickable(speakerEnabled);
                break;
            case Deactivating:
                deactivateCard();
                raiseCollapseEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Registers the round on the event bus; onDetachedFromWindow unregisters it. Exercise and
     * answer are rendered as HTML.
     */
    public void attach(UiRound.Flashcard uiRound) {
        this.round = uiRound;
        UybEventBus.register(round.flashcardRound);

        answerTextView.setText(Html.fromHtml(uiRound.exercise.answer));
        exerciseTextView.setText(Html.fromHtml(uiRound.exercise.exercise));

        boolean tapToSpeechEnabled = TapToSpeechPreference.isEnabled(uiRound.flashcardRound.getMode());
        boolean roundIsSpeakable = uiRound.flashcardRound.canBeSpoken(TtsSpeakWhat.Answer);
        // The speaker needs both the mode preference and a round whose answer can be spoken.
        speakerEnabled = tapToSpeechEnabled && roundIsSpeakable;

        if(tapToSpeechEnabled && roundIsSpeakable) {
            LOG_TTS.d("tapToSpeechEnabled && roundIsSpeakable == true");
            flashcardTtsSpeakerView.setTTSArguments(uiRound.flashcardRound);

        } else {
            LOG_TTS.v("tapToSpeechEnabled && roundIsSpeakable == false");
            // GONE also removes the speaker from the layout, not just from view.
            flashcardTtsSpeakerView.setVisibility(View.GONE);

        }
    }

    @Override
    public int getExerciseMarginTop() {
        return currentExerciseMarginTop;
    }

    @Override
    public int getExpandHeight() {
        return currentHeight;
    }

    @Override
    public float getSpeakerAlpha() {
        return speakerAlpha;
    }

    @Override
    public float getTextAlpha() {
        return textAlpha;
    }

    /**
     * Undoes the event bus registration made in attach; without a round it reports an exception
     * instead.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(round != null) {
            UybEventBus.unregister(round.flashcardRound);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("round == null"));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All four children must be present in the inflated layout; they are cast without checks.
        exerciseTextView = (TextView) findViewById(R.id.flash_card_exerciseText);
        answerTextView = (TextView) findViewById(R.id.flash_card_answerText);
        adviceContainerTextView = (TextView) findViewById(R.id.flash_card_container_advice);
        flashcardTtsSpeakerView = (FlashcardTtsSpeakerView) findViewById(R.id.flash_card_tts_speaker);

        // The answer starts transparent and the speaker hidden, which matches the Deactivated
        // state.
        answerTextView.setAlpha(0f);
        flashcardTtsSpeakerView.setVisibility(View.INVISIBLE);
        flashcardTtsSpeakerView.setAlpha(0f);
        flashcardTtsSpeakerView.setClickable(false);

        // Sizes are read later in onGlobalLayout, once layout params hold real values.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so removing the listener first makes
        // initValues run exactly once.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initValues();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is capped by maxWidth; the height passes through unchanged.
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }

    /**
     * Returns false when the speaker was clicked or the tap was outside the card. Returns true
     * whenever the tap fell inside the card, even if deactivate then ignores it.
     */
    @Override
    public boolean onTapped(MotionEvent event) {
        // A tap on the tts speaker is forwarded as a click; any other tap on the card deactivates it.

        Rect rect = new Rect();

        // The speaker's hit rect is in its parent's coordinates and is compared with the event's
        // local x and y.
        flashcardTtsSpeakerView.getHitRect(rect);

        if(rect.contains((int)event.getX(), (int)event.getY())) {
            LOG.v("tts speaker hit.");
            flashcardTtsSpeakerView.performClick();
            return false;
        }

        // The second check uses screen coordinates: the card's global visible rect against the
        // event's raw x and y.
        getGlobalVisibleRect(rect);

        if(rect.contains((int) event.getRawX(), (int)event.getRawY())) {
            deactivate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Consumes every event while enabled, so the card keeps receiving the whole gesture; only
     * ACTION_DOWN acts.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        if (!isEnabled()) {
            LOG.d("isEnabled() == false, returning false for onTouchEvent");
            return false;
        }

        LOG.i("onTouchEvent( " + event + " )");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                //Currently nothing to do here.
                break;
        }

        // Mark event as handled
        return true;
    }



    public void setActiveListener(FlashcardActiveListener activeListener) {
        this.activeListener = activeListener;
    }

    /**
     * Jumps straight to the expanded look with no animation and does not change state or notify
     * the listener.
     */
    public void setCardActive() {
        setExpandHeight(maxExpandHeight);
        setExerciseMarginTop(exerciseOpenMargin);
        answerTextView.setAlpha(1f);
        flashcardTtsSpeakerView.setClickable(true);
        flashcardTtsSpeakerView.setVisibility(View.VISIBLE);
        flashcardTtsSpeakerView.setAlpha(1f);
        adviceContainerTextView.setAlpha(0f);
    }

    /**
     * Assumes RelativeLayout params; requestLayout applies the changed margin.
     */
    @Override
    public void setExerciseMarginTop(int textHolderMarginTop) {
        currentExerciseMarginTop = textHolderMarginTop;
        ((RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams()).topMargin = textHolderMarginTop;
        exerciseTextView.requestLayout();
    }

    /**
     * Writes the layout params height directly and relayouts; the animation calls this on each
     * frame.
     */
    @Override
    public void setExpandHeight(int newHeight) {
        currentHeight = newHeight;
        getLayoutParams().height = newHeight;
        requestLayout();
    }

    @Override
    public void setSpeakerAlpha(float speakerAlpha) {
        this.speakerAlpha = speakerAlpha;
        flashcardTtsSpeakerView.setAlpha(speakerAlpha);
    }

    /**
     * Cross-fades the answer against the advice text: for example, 0.25 gives the answer 0.25 and
     * the advice 0.75.
     */
    @Override
    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        this.answerTextView.setAlpha(textAlpha);
        this.adviceContainerTextView.setAlpha(1 - textAlpha);
    }
}
