/*
 * Shows a puzzle round's answer and question as an overlay that closes itself after a timeout
 * taken from preferences, or earlier when the user taps. attachData stores the round and dismiss
 * listener, resets the recorded action and prepares text-to-speech; show must then be called to
 * start the progress timer, optionally speak the answer, make the view visible and dim what lies
 * behind it. Taps reach onAction, which merges the new action into currentAction and then either
 * holds the screen by stopping the timer or dismisses it. A timer expiry also dismisses it.
 * Dismissal sends an analytics event, hides the view and hands the recorded action to the
 * listener, while event-bus callbacks update the speaker button and TTS notices.
 */
package co.syvizo.m.alg.review.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.alg.review.ReviewScreen;
import co.syvizo.m.alg.review.misc.AreaAction;
import co.syvizo.m.alg.review.misc.AreaOnClickListener;
import co.syvizo.m.alg.review.misc.AreaTouchListener;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.analytics.events.puzzle.ReviewScreenAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsSystemState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

/**
 * Custom View which contains quiz_round_question and represents the review screen
 */
public class ReviewScreenView extends RelativeLayout
        implements ReviewScreenProgressView.TimeCallbackInterface, AreaAction.Listener,
        TtsSystemState.ReceiverUi, TtsQueueState.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenView.class, true);

    /**
     * Dim amount passed to doDim when the screen is shown.
     */
    private static final float DIM_VALUE = 0.65f;

    private View mMainView;
    private View mContentView;
    private TextView answerTextView;
    private TextView questionTextView;
    private ImageView mPauseBtn;
    private ImageView mForwardBtn;
    private View mTTSBtn;
    private ReviewScreenProgressView mTimeProgress;
    private IDimmerListener dimmerListener;
    private ReviewScreenTtsInfoTextView ttsInfoTextView;

    private PuzzleVocabularyRound round;
    private ReviewScreen.DismissListener onDismissListener;
    /**
     * Action reported on dismissal. attachData resets it to TIMED_OUT, so a timeout with no taps
     * reports TIMED_OUT; each tap is merged in through adjustNewAction.
     */
    private ReviewScreenAction currentAction = ReviewScreenAction.TIMED_OUT;

    /**
     * True if the TTS add-on is installed.
     */
    private boolean ttsActive;

    public ReviewScreenView(Context context) {
        super(context);
    }

    public ReviewScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ------------------------------------------------------------------------------------------
    // Init of View
    // ------------------------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All view fields are looked up here, so attachData and show rely on inflation having
        // finished first.
        initViews();
    }

    private void initViews() {

        // Logging is skipped while the view renders in the layout editor's preview.
        if (!isInEditMode()) {
            LOG.v("initViews");
        }

        mContentView = ViewGetterUtils.findView(this, R.id.review_screen_content, View.class);
        mMainView = ViewGetterUtils.findView(this, R.id.review_screen_root, View.class);
        answerTextView = ViewGetterUtils.findView(this, R.id.review_screen_answer, TextView.class);
        questionTextView = ViewGetterUtils.findView(this, R.id.review_screen_question, TextView.class);
        mTTSBtn = ViewGetterUtils.findView(this, R.id.review_screen_speaker, View.class);
        mPauseBtn = ViewGetterUtils.findView(this, R.id.review_screen_pause_btn, ImageView.class);
        mForwardBtn = ViewGetterUtils.findView(this, R.id.review_screen_fast_forward_btn, ImageView.class);
        mTimeProgress = ViewGetterUtils.findView(this, R.id.review_screen_time_progress,
                ReviewScreenProgressView.class);

        mPauseBtn.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));
        mForwardBtn.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));

        ttsInfoTextView = ViewGetterUtils.findView(this, R.id.invalid_volume_warning,
                ReviewScreenTtsInfoTextView.class);


        // Listeners are attached after every lookup because they hold the views found above.
        setAreaActionListeners();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the sticky registration in onAttachedToWindow, so a detached view receives no
        // bus events.
        UybEventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Sticky registration, so the latest sticky TTS state can arrive on attach as well as
        // later posts.
        UybEventBus.registerSticky(this);
    }

    // ------------------------------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------------------------------

    /**
     * @param round cant be null
     * @param onDismissListener cant be null
     */
    public void attachData(PuzzleVocabularyRound round, ReviewScreen.DismissListener onDismissListener) {

        LOG.v("attachData");

        // The round, listener and action are replaced on every call, so one view instance can be
        // reused for successive rounds.
        this.round = round;
        this.onDismissListener = onDismissListener;
        currentAction = ReviewScreenAction.TIMED_OUT;

        // Clears any volume or not-supported notice left from the previous round.
        ttsInfoTextView.hide();

        // Setting up TTS if enabled
        ttsActive = AddOnIdentifier.TTS.isInstalled();
        if (ttsActive) {
            settingUpTTSSpeech(round);
        } else {
            LOG.i("TTS not enabled.");
            // Without the add-on, the speaker button is removed from the layout entirely instead
            // of being faded.
            mTTSBtn.setVisibility(GONE);
        }

        // Setting up Texts
        post(new Runnable() {
            @Override
            public void run() {
                // Here round is the method parameter, which shadows the field; the texts are set
                // on a later pass of the message loop.
                setTexts(round.getSolutionItem());
            }
        });
    }

    private void settingUpTTSSpeech(PuzzleVocabularyRound round) {

        // hide() undoes this registration, but only when ttsActive is true.
        UybEventBus.registerSticky(this);

        try {
            // Warms up TTS for the answer's locale; any failure is logged and swallowed, so the
            // screen still opens without speech.
            TtsWarmUpRequest.raiseFor(TtsClientIdentifier.ReviewScreenInit, round.getSolutionItem().getTtsArguments(TtsSpeakWhat.Answer)
                    .locale);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    private void setTexts(VocabularyItem item) {
        // HTML markup is stripped from the texts, which include their prefix and postfix.
        answerTextView.setText(HtmlUtils.removeHtml(item.getAnswerWithPreAndPostfix()));
        questionTextView.setText(HtmlUtils.removeHtml(item.getQuestionWithPreAndPostfix()));
    }

    // ------------------------------------------------------------------------------------------
    // Listeners
    // ------------------------------------------------------------------------------------------

    private void setAreaActionListeners() {
        // The root maps to OUTER_CLICKED and the content area to INNER_CLICKED; the pause and
        // forward buttons have their own actions, and only the speaker button uses a click
        // listener.
        mMainView.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.OUTER_CLICKED));
        mContentView.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.INNER_CLICKED));
        mPauseBtn.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.PAUSE_CLICKED));
        mForwardBtn.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.CONTINUE_CLICKED));

        mTTSBtn.setOnClickListener(new AreaOnClickListener(this, ReviewScreenAction.SPEAKER_CLICKED));

    }

    // ------------------------------------------------------------------------------------------
    // Util
    // ------------------------------------------------------------------------------------------

    public void show() {
        LOG.v("show()");
        // Calling show before attachData reports an exception and leaves the view unchanged.
        if (round == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No round set, cant show"));
        } else {
            // The timeout depends on whether the round was solved correctly; passing this
            // registers onTimeExpired as the callback for when the progress finishes.
            long showTime = ReviewScreenPreferenceMapper.getTimeOut(round.wasSolvedCorrectly());
            mTimeProgress.setAnimationValuesAndStart(showTime, this);
            // Made visible again because holdView hides it.
            mPauseBtn.setVisibility(VISIBLE);

            // Matched by raiseForDestroyOf in hide(), and raised before any auto-speech below.
            TtsClientState.raiseForStartOf(TtsClientIdentifier.ReviewScreenInit);

            if (ReviewScreenPreferenceMapper.shouldAutoSpeakFor(round.getMode())) {
                speakNow();
            }

            setVisibility(VISIBLE);

            if (dimmerListener != null) {
                dimmerListener.doDim(DIM_VALUE, this);
            }
        }
    }

    private void speakNow() {
        // If the answer cannot be spoken, the not-supported notice appears instead of a speak
        // request.
        if (round.canBeSpoken(TtsSpeakWhat.Answer)) {
            TtsArguments ttsArguments = round.getTtsArguments(TtsSpeakWhat.Answer);
            TtsSpeakRequest.raise(ttsArguments);

            // Check if notification should be issued, because speakers are off.
            boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(getContext());
            // The volume is checked after the request is raised; a notice appears only when the
            // volume is invalid.
            if (isInvalidVolume) {
                LOG.i("volume invalid, showing volumeInvalidText");
                ttsInfoTextView.showVolumeText();
            }
        }
        else {
            ttsInfoTextView.showTtsNotSupportedText();
        }
    }

    private void dismissView() {

        LOG.v("dismissView");

        // The analytics event records currentAction before hiding, so it matches the action later
        // given to the listener.
        ReviewScreenAnalyticsEvent.create().onAction(currentAction);

        hide();
        // The listener runs right away, while the GONE visibility set in hide() is only applied
        // later, on a posted pass.
        informListener();

    }

    public void hide() {
        // The timer is stopped first, so a screen hidden by a tap does not keep counting down.
        mTimeProgress.stopAnimation();
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });

        if(dimmerListener != null) {
            dimmerListener.stopDim();
        }

        // When TTS is off, bus registration stays in place until the view detaches.
        if (ttsActive) {
            UybEventBus.unregister(this);
            TtsClientState.raiseForDestroyOf(TtsClientIdentifier.ReviewScreenInit);
        }
    }

    /**
     * Informs the listener, either by timeout or manually.
     */
    private void informListener() {

        // A null listener means attachData was never called or got null; this is reported and
        // nothing else happens.
        if (onDismissListener != null) {
            onDismissListener.onDismissReviewScreen(currentAction);
        } else {
            LOG.e("onDismissListener == null");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    // ------------------------------------------------------------------------------------------
    // Action Interface
    // ------------------------------------------------------------------------------------------


    @Override
    public void onTimeExpired() {
        LOG.v("onTimeExpired");
        dismissView();
    }

    @Override
    public void onAction(ReviewScreenAction areaAction) {

        LOG.v("onAction");
        // The action is merged before branching, so the eventual dismissal reports the combined
        // result.
        adjustNewAction(areaAction);

        // Only OUTER_CLICKED and CONTINUE_CLICKED dismiss. INNER_CLICKED, PAUSE_CLICKED and
        // SPEAKER_CLICKED hold the screen, so it stays open until an outer or forward tap.
        if (shouldHoldView(areaAction)) {
            holdView();
        } else {
            dismissView();
        }

        // TTS button clicked, speak the answer
        try {
            // A speaker tap first holds the screen and then speaks. Exceptions are logged here and
            // never reach the touch listener.
            if (ReviewScreenAction.SPEAKER_CLICKED.equals(areaAction)) {
                speakNow();
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Catch TtsSystemState for round, to enable or disable speaker button
     * @param event TtsSystemState
     */
    @Override
    public void onEventMainThread(TtsSystemState event) {

        if (round == null) {
            LOG.e("Round == null! Ignore Event.");
            ExceptionHandler.logException(new IllegalStateException("TtsSystemState event with null round!"));
            return;
        }
        else if (!event.wasLanguageState() || !event.wasFor(round.getTtsLocale(TtsSpeakWhat.Answer))) {
            return;
        }
        else if (event.wasLanguageError()) {


            String toastMessage = event.tryGetErrorText(getContext());

            if (toastMessage != null) {
                ToastCreator.showShortToast(getContext(), toastMessage);
            }

            // The button is faded, not disabled, so it still accepts clicks after a language
            // error.
            mTTSBtn.setAlpha(0.1f);
        }
        else {
            mTTSBtn.setAlpha(1f);
        }
    }

    /**
     * No new timer is started, so a held screen only closes through another tap.
     */
    private void holdView() {
        LOG.v("holdView");
        mTimeProgress.stopAnimation();
        mPauseBtn.setVisibility(GONE);
    }

    private void adjustNewAction(ReviewScreenAction newAction) {
        currentAction = currentAction.adjustPriorityForNewAction(newAction);
    }

    private boolean shouldHoldView(ReviewScreenAction action) {
        return !ReviewScreenAction.OUTER_CLICKED.equals(action) &&
                !ReviewScreenAction.CONTINUE_CLICKED.equals(action);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * A single dimmer is kept; a later call replaces it, and null stops dimming in show and hide.
     */
    public void registerDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    @Override
    public void onEventMainThread(TtsQueueState event) {
        // The queue-full notice appears only while the view is on screen and the volume is fine,
        // so it never replaces the volume notice.
        boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(getContext());
        if (this.isShown()) {
            if (!isInvalidVolume) {
                ttsInfoTextView.showQueueFullText();
            }
        }
    }
}
