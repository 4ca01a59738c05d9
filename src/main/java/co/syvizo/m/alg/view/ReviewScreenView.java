/*
 * Runs the review screen that appears after a puzzle round: question and answer of the solution
 * item, a timed progress bar, pause and fast-forward controls, and a text-to-speech speaker. show
 * checks its inputs, stores the finish args and round, and starts the progress timer with this
 * view as the timeout callback. It then sets up speech and dims the background. The timer
 * expiring, OUTER_CLICKED and CONTINUE_CLICKED all reach dismissView, which hides the screen and
 * raises a ReviewScreenDismissEvent carrying the stored finish args. Any other action holds the
 * screen by stopping the timer. While attached, the view receives TTS language, system-state and
 * queue events from UybEventBus.
 */
package co.syvizo.m.alg.view;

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
import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.alg.review.ReviewScreenAnalyticsEvent;
import co.syvizo.m.alg.review.ReviewScreenAreaAction;
import co.syvizo.m.alg.review.ReviewScreenAreaOnClickListener;
import co.syvizo.m.alg.review.ReviewScreenAreaTouchListener;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSetLanguageResponse;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;
import co.syvizo.m.tts.view.ReviewScreenSpeakerView;

public class ReviewScreenView extends RelativeLayout implements TtsSetLanguageResponse.ReceiverUi,
        ReviewScreenProgressView.TimeCallbackInterface, ReviewScreenAreaAction.Listener,
        TtsSystemStateEvent.ReceiverUi, TtsQueueState.Receiver
{

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenView.class, true);

    // ----------------------
    // -------- Member --------
    // ----------------------

    private TextView answerTextView, questionTextView;
    private View mContentView, mMainView;
    private ImageView mPauseBtn, mForwardBtn;
    private ReviewScreenProgressView mTimeProgress;

    /**
     * Handed back through ReviewScreenDismissEvent when the screen closes.
     */
    private MiluFinishArg finishArgs;
    private PuzzleVocabularyRound round;
    private ReviewScreenSpeakerView reviewScreenSpeakerView;
    private ReviewScreenTtsInfoTextView ttsInfoTextView;
    /**
     * Set on each show from whether the TTS add-on is installed; onDetachedFromWindow uses it to
     * decide whether to raise the TTS destroy state.
     */
    private boolean ttsActive;

    /**
     * Merged with every user action by priority; the value held at dismiss time is what analytics
     * receives.
     */
    private ReviewScreenAction currentAction;
    /**
     * Counts show calls over the view's lifetime and is never reset; it only drives a log line.
     */
    private long showCallCount;

    private IDimmerListener dimmerListener;
    private final static float DIM_VALUE = 0.65f;

    // ----------------------------
    // -------- Constructor --------
    // ----------------------------

    public ReviewScreenView(Context context)
    {
        super(context);
        this.ttsActive = false;
        this.currentAction = ReviewScreenAction.TIMED_OUT;
        this.showCallCount = 0;
    }

    public ReviewScreenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.ttsActive = false;
        this.currentAction = ReviewScreenAction.TIMED_OUT;
        this.showCallCount = 0;
    }

    public ReviewScreenView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.ttsActive = false;
        this.currentAction = ReviewScreenAction.TIMED_OUT;
        this.showCallCount = 0;
    }

    // ------------------------------------------
    // -------- Manage states & setting fields --------
    // ------------------------------------------

    public void registerDimmerListener(IDimmerListener dimmerListener)
    {
        this.dimmerListener = dimmerListener;
    }

    public void show(MiluFinishArg finishArgs, PuzzleVocabularyRound round)
    {
        LOG.v("show() | " + finishArgs);
        // Registration of the speaker view is paired with the unregister in dismissView.
        UybEventBus.register(reviewScreenSpeakerView);

        if (++this.showCallCount > 1)
        {
            LOG.i("show() called " + showCallCount + " times , this is ok for extra puzzles");
        }

        // Both checks run before bailing out so that a missing round and missing finish args are
        // each reported.
        boolean abortLogic = false;
        if (round == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("No round set, cant show"));
            abortLogic = true;
        }

        if (finishArgs == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            // A fallback value replaces null finish args so the dismiss event below still carries
            // something.
            finishArgs = MiluFinishArg.exceptionPrevention();
            abortLogic = true;
        }

        if (abortLogic)
        {
            LOG.e("abortLogic == true, raising finish arg immediately");
            // On bad input the screen closes at once, with no timer, texts or visibility change.
            ReviewScreenDismissEvent.raise(finishArgs);
            return;
        }

        this.finishArgs = finishArgs;
        this.round = round;
        // Reset on each show so a priority reached in a previous show does not carry over.
        this.currentAction = ReviewScreenAction.TIMED_OUT;

        setVisibility(View.VISIBLE);

        LOG.v("post.Runnable.setTexts | solutionItem == " + this.round.getSolutionItem());
        // Text setting is deferred to the view's message queue.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                setTexts(ReviewScreenView.this.round.getSolutionItem());
            }
        });

        // The display time depends on whether the round was solved correctly.
        long timeOut = ReviewScreenPreferenceMapper.getTimeOut(round.wasSolvedCorrectly());
        LOG.i("mTimeProgress.setAnimationValuesAndStart(showTime == " + timeOut + " )");
        // Passing this as the callback routes the timer's end to onTimeExpired and so to
        // dismissView.
        mTimeProgress.setAnimationValuesAndStart(timeOut, this);
        mPauseBtn.setVisibility(View.VISIBLE);

        LOG.v("tts related setups");
        // Clears any message left over from a previous show.
        this.ttsInfoTextView.hide();
        this.ttsActive = AddOnIdentifier.TTS.isInstalled();
        if (this.ttsActive)
        {
            LOG.i("ttsActive == true");
            settingUpTTSSpeech(round);
            // Marks the start of this client's speech use; onDetachedFromWindow raises the
            // matching destroy when ttsActive is still true.
            TtsClientState.raiseForStartOf(TtsClientIdentifier.ReviewScreenInit);

            if (ReviewScreenPreferenceMapper.shouldAutoSpeakFor(round.getMode()))
            {
                speakNow();
            }
        }
        else
        {
            LOG.d("ttsActive == false");

            this.reviewScreenSpeakerView.setVisibility(View.GONE);
        }

        if (dimmerListener != null)
        {
            LOG.v("dimmerListener.doDim( " + DIM_VALUE + " )");
            dimmerListener.doDim(DIM_VALUE, this);
        }
        else
        {
            LOG.v("dimmerListener == null");
        }

    }

    /**
     * Only a visible screen is recycled, so a second hide does not stop the dimmer again.
     */
    public void hide()
    {
        if (getVisibility() == View.VISIBLE)
        {
            LOG.v("hide() - can actually behave like recycle, will call through");
            recycle();

        }
        else
        {
            LOG.v("hide() - not visible, ignoring call");
        }
    }

    public void recycle()
    {
        LOG.v("recycle()");
        // The timer is stopped first so a cancelled run cannot call onTimeExpired after the screen
        // is gone.
        this.mTimeProgress.stopAnimation();

        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                ReviewScreenView.this.setVisibility(View.GONE);
            }
        });

        if (dimmerListener != null)
        {
            dimmerListener.stopDim();
        }
    }

    // -----------------------------
    // -------- User Actions --------
    // -----------------------------

    /**
     * Holds the view for every action except OUTER_CLICKED and CONTINUE_CLICKED,
     * which dismiss it.
     */
    @Override
    public void onAction(ReviewScreenAction action)
    {
        LOG.v("onAction");
        // The action is merged before dismissView runs, so analytics reports the merged action
        // rather than only the one that closed the screen.
        adjustNewAction(action);
        if (shouldHoldView(action)) {
            holdView();
        } else {
            dismissView();
        }

        // Speaking happens after the hold, so a speaker click also pauses the timer. Any
        // exception, including one from speakNow before a round is set, is reported rather than
        // thrown.
        try
        {
            if (ReviewScreenAction.SPEAKER_CLICKED.equals(action))
            {
                speakNow();
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }


    // ----------------------------------------------
    // -------- Switch currentAction by priority --------
    // ----------------------------------------------

    private void adjustNewAction(ReviewScreenAction newAction)
    {
        this.currentAction = currentAction.adjustPriorityForNewAction(newAction);
    }

    private boolean shouldHoldView(ReviewScreenAction action)
    {
        // For example, PAUSE_CLICKED gives true (hold) and CONTINUE_CLICKED gives false (dismiss).
        boolean holdView = ReviewScreenAction.OUTER_CLICKED != action;
        holdView &= ReviewScreenAction.CONTINUE_CLICKED != action;

        LOG.i("shouldHoldView ( action == " + action + " ) | returns " + holdView);
        return holdView;
    }

    // -------------------------------------------------
    // -------- What should happen with the view --------
    // -------------------------------------------------

    private void dismissView()
    {
        LOG.d("dismissView");
        // On a timeout with no action in between, currentAction is still the TIMED_OUT set in
        // show.
        ReviewScreenAnalyticsEvent.create().onAction(currentAction);
        hide();

        // Raised after hide, using the finish args stored by the last valid show.
        ReviewScreenDismissEvent.raise(finishArgs);

        UybEventBus.unregister(reviewScreenSpeakerView);
    }

    private void holdView()
    {
        LOG.d("holdView");
        // With the timer stopped, only OUTER_CLICKED or CONTINUE_CLICKED can close the screen. The
        // pause button is hidden because the timer is already paused.
        mTimeProgress.stopAnimation();
        mPauseBtn.setVisibility(View.GONE);
    }

    // --------------------------------------------------
    // -------- Actions from the progress time view. --------
    // --------------------------------------------------

    @Override
    public void onTimeExpired()
    {
        LOG.v("onTimeExpired");
        dismissView();
    }

    // -------------------------------------
    // -------- After inflating view --------
    // -------------------------------------

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        initViews();
    }

    private void initViews()
    {
        if (!isInEditMode())
        {
            LOG.v("initViews");
        }

        // All child views must be found here; setAreaActionListeners and show rely on them being
        // non-null.
        mContentView = ViewGetterUtils.findView(this, R.id.review_screen_content, View.class);
        mMainView = ViewGetterUtils.findView(this, R.id.review_screen_root, View.class);

        answerTextView = ViewGetterUtils.findView(this, R.id.review_screen_answer, TextView.class);
        questionTextView = ViewGetterUtils.findView(this, R.id.review_screen_question, TextView.class);

        reviewScreenSpeakerView = ViewGetterUtils.findView(this, R.id.review_screen_speaker, ReviewScreenSpeakerView.class);
        mPauseBtn = ViewGetterUtils.findView(this, R.id.review_screen_pause_btn, ImageView.class);
        mForwardBtn = ViewGetterUtils.findView(this, R.id.review_screen_fast_forward_btn, ImageView.class);
        mTimeProgress = ViewGetterUtils.findView(this, R.id.review_screen_time_progress, ReviewScreenProgressView.class);

        ttsInfoTextView = ViewGetterUtils.findView(this, R.id.invalid_volume_warning, ReviewScreenTtsInfoTextView.class);

        setAreaActionListeners();
    }

    private void setAreaActionListeners()
    {
        LOG.v("setAreaActionListeners()");
        // Touches on the root report OUTER_CLICKED (a dismiss) and touches on the content report
        // INNER_CLICKED (a hold).
        mMainView.setOnTouchListener(new ReviewScreenAreaTouchListener(this, ReviewScreenAction.OUTER_CLICKED));
        mContentView.setOnTouchListener(new ReviewScreenAreaTouchListener(this, ReviewScreenAction.INNER_CLICKED));
        mPauseBtn.setOnTouchListener(new ReviewScreenAreaTouchListener(this, ReviewScreenAction.PAUSE_CLICKED));
        mForwardBtn.setOnTouchListener(new ReviewScreenAreaTouchListener(this, ReviewScreenAction.CONTINUE_CLICKED));

        // The speaker uses a click listener, unlike the other areas, which use touch listeners.
        reviewScreenSpeakerView.setOnClickListener(new ReviewScreenAreaOnClickListener(this, ReviewScreenAction.SPEAKER_CLICKED));
    }

    // --------------------------------------
    // -------- Texts --------
    // --------------------------------------

    private void setTexts(VocabularyItem vocabularyItem)
    {
        LOG.v("setTexts() | vocabularyItem " + vocabularyItem);
        // HTML markup is stripped because the text views show plain text.
        answerTextView.setText(HtmlUtils.removeHtml(vocabularyItem.getAnswerWithPreAndPostfix()));
        questionTextView.setText(HtmlUtils.removeHtml(vocabularyItem.getQuestionWithPreAndPostfix()));
    }

    // -------------------------------------------
    // -------- TTS and TTS states --------
    // -------------------------------------------

    private void settingUpTTSSpeech(PuzzleVocabularyRound round)
    {
        LOG.v("show()");

        UybEventBus.registerSticky(this);

        try
        {
            LOG.v("TtsWarmUpRequest.raiseFor(...) | round == " + round);
            // Warms up speech for the locale of the answer; a failure is only reported, so show
            // carries on.
            TtsWarmUpRequest.raiseFor(TtsClientIdentifier.ReviewScreenInit, round.getSolutionItem().getTtsArguments(TtsSpeakWhat.Answer).locale);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        LOG.v("UybEventBus.registerSticky(this) ");
        UybEventBus.registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        LOG.v("UybEventBus.unregister(this) ");
        // Stops event delivery once the view leaves the window.
        UybEventBus.unregister(this);

        if (ttsActive)
        {
            TtsClientState.raiseForDestroyOf(TtsClientIdentifier.ReviewScreenInit);
        }

        super.onDetachedFromWindow();
    }

    private void speakNow()
    {
        // Needs round set by show. If the answer cannot be spoken, the not-supported message is
        // shown instead of sending a request.
        if (round.canBeSpoken(TtsSpeakWhat.Answer))
        {
            final TtsArguments ttsArguments = round.getTtsArguments(TtsSpeakWhat.Answer);
            reviewScreenSpeakerView.setArguments(ttsArguments);
            TtsSpeakRequest.raise(ttsArguments);

            // The request is still raised when the volume is too low; the user is only warned.
            if (TtsVolumeLowEvent.isVolumeInvalid(getContext()))
            {
                LOG.i("volume invalid, showing volumeInvalidText");
                ttsInfoTextView.showVolumeText();
            }
        }
        else
        {
            ttsInfoTextView.showTtsNotSupportedText();
        }
    }

    // ------------------------------------
    // -------- EventBus.Interface methods --------
    // ------------------------------------

    @Override
    public void onEventMainThread(TtsSetLanguageResponse response)
    {
        // Only a failed language switch produces a message; success needs no feedback.
        if (!response.success)
        {
            this.ttsInfoTextView.showTtsNotSupportedText();
        }
    }

    @Override
    public void onEventMainThread(TtsSystemStateEvent event)
    {
        // System-state events may arrive before show has set a round.
        if (this.round == null)
        {
            LOG.d("onEventMainThread ( TtsSystemStateEvent ) | will ignore, round is not set yet");
            return;
        }

        // Only events for the answer's locale matter. The speaker is fully opaque when the
        // language works and almost transparent (0.1) when it does not.
        if (event.wasFor(this.round.getTtsLocale(TtsSpeakWhat.Answer)))
        {
            if (event.wasLanguageSuccess())
            {
                this.reviewScreenSpeakerView.setAlpha(1.0f);
            }
            else
            {
                this.reviewScreenSpeakerView.setAlpha(0.1f);
            }
        }
    }

    @Override
    public void onEventMainThread(TtsQueueState queueState)
    {
        boolean isVolumeInvalid = TtsVolumeLowEvent.isVolumeInvalid(getContext());
        // The queue-full text appears only while the screen is shown and the volume is valid, so
        // it does not replace the volume warning.
        if (isShown() && !isVolumeInvalid)
        {
            this.ttsInfoTextView.showQueueFullText();
        }
    }

    // ----------------------------------
    // -------- toString --------
    // ----------------------------------

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName();
    }

}
