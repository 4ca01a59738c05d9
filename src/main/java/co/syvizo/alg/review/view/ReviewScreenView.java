/*
 * Review card that shows a round's question and answer, optional speech, and a countdown bar.
 * attachData must run after inflation and before show: it binds the round and dismiss listener and
 * resets the state. show starts the countdown. The card dismisses itself once the time has expired
 * and any automatic speech has finished, in either order. Touching the outer area or the continue
 * button dismisses it at once. Other touches hold it: the countdown stops and the card stays until
 * one of those two touches. dismissView logs the merged action to analytics, hides the card and
 * informs the listener.
 */
package co.syvizo.alg.review.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.io.HtmlUtils;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.alg.review.ReviewScreen;
import co.syvizo.alg.review.misc.AreaAction;
import co.syvizo.alg.review.misc.AreaOnClickListener;
import co.syvizo.alg.review.misc.AreaTouchListener;
import co.syvizo.m.addons.impl.revtts.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.analytics.events.puzzle.ReviewScreenAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.tts.TTS;
import co.syvizo.m.tts.data.TtsArguments;
import co.syvizo.m.tts.exceptions.ItemWithNullLanguageException;
import co.syvizo.m.tts.view.ReviewScreenTtsButton;

/**
 * View for the review screen.
 */
public class ReviewScreenView extends RelativeLayout
        implements ReviewScreenProgressView.TimeCallbackInterface, TTS.SpeakFinished, AreaAction.Listener
{
    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenView.class);

    private View mContentView;
    private View mMainView;
    private ReviewScreenProgressView mTimeProgress;
    private TextView answerTextView;
    private TextView questionTextView;
    private ReviewScreenTtsButton mTTSBtn;
    private ImageView mPauseBtn;
    private ImageView mForwardBtn;
    private ReviewScreen.DismissListener onDismissListener;
    /**
     * Starts as TIMED_OUT and is merged with each touch through adjustPriorityForNewAction, so the
     * action reported on dismissal is that merge result, not simply the last touch.
     */
    private ReviewScreenAction currentAction = ReviewScreenAction.TIMED_OUT;

    private long showTime;
    /**
     * This flag and isSpeakFinished form the dismissal gate: onTimeExpired checks speech and
     * onSpeakFinished checks time, so whichever finishes second triggers the dismissal.
     */
    private boolean isReviewTimeExpired;
    private boolean isSpeakFinished;
    private PuzzleVocabularyRound round;
    private boolean withAutoTTS;

    private ReviewScreenInvalidVolumeTextView volumeInvalidText;

    public ReviewScreenView(Context context)
    {
        super(context);
    }

    public ReviewScreenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ReviewScreenView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        initViews();
    }

    /**
     * Runs from onFinishInflate; attachData and show use the views found here, so they require
     * inflation to be complete.
     */
    private void initViews()
    {
        LOG.fCall("initViews");

        mContentView = ViewGetterUtils.findView(this, R.id.review_screen_content, View.class);
        mMainView = ViewGetterUtils.findView(this, R.id.review_screen_root, View.class);
        answerTextView = ViewGetterUtils.findView(this, R.id.review_screen_answer, TextView.class);
        questionTextView = ViewGetterUtils.findView(this, R.id.review_screen_question, TextView.class);
        mTTSBtn = ViewGetterUtils.findView(this, R.id.review_screen_speaker, ReviewScreenTtsButton.class);
        mPauseBtn = ViewGetterUtils.findView(this, R.id.review_screen_pause_btn, ImageView.class);
        mForwardBtn = ViewGetterUtils.findView(this, R.id.review_screen_fast_forward_btn, ImageView.class);
        mTimeProgress = ViewGetterUtils.findView(this, R.id.review_screen_time_progress, ReviewScreenProgressView.class);

        mPauseBtn.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));
        mForwardBtn.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));

        volumeInvalidText = ViewGetterUtils.findView(this, R.id.invalid_volume_warning, ReviewScreenInvalidVolumeTextView.class);

        setAreaActionListeners();
    }

    public void attachData(final PuzzleVocabularyRound round, final ReviewScreen.DismissListener dismissListener)
    {
        LOG.fCall("attachData", round, dismissListener);

        this.round = round;

        onDismissListener = dismissListener;
        withAutoTTS = ReviewScreenPreferenceMapper.shouldAutoSpeakFor(round.getMode());
        isSpeakFinished = false;
        isReviewTimeExpired = false;
        // Resetting both flags and the action lets one view be reused for another round without
        // carrying over an expired timer or an earlier touch.
        currentAction = ReviewScreenAction.TIMED_OUT;

        volumeInvalidText.hide();


        settingUpTTSSpeech(round);
        settingUpSpeakerButtonForAutoTTS();

        // The texts are set on a later pass of the view's message queue, so they are not yet
        // filled in when attachData returns.
        post(new Runnable() {
            @Override
            public void run() {
                setTexts(round.getSolutionItem());
            }
        });
    }

    private void settingUpTTSSpeech(PuzzleVocabularyRound round)
    {
        try
        {
            mTTSBtn.preSetUp(
                    round.tryToGetTTSArguments(),
                    withAutoTTS
            );
        }
        catch(ItemWithNullLanguageException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        catch(Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void settingUpSpeakerButtonForAutoTTS()
    {
        // Without auto speech there is nothing to wait for, so speech counts as already finished
        // and timer expiry alone dismisses; with it, this view is registered for the
        // speak-finished callback.
        isSpeakFinished = !withAutoTTS;
        mTTSBtn.set(!withAutoTTS ? null : this);
    }

    private void setTexts(VocabularyItem puzzleItem)
    {
        answerTextView.setText(HtmlUtils.removeHtml(puzzleItem.getAnswerWithPreAndPostfix()));
        questionTextView.setText(HtmlUtils.removeHtml(puzzleItem.getQuestionWithPreAndPostfix()));
    }

    private void setAreaActionListeners()
    {
        mMainView.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.OUTER_CLICKED));
        mContentView.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.INNER_CLICKED));
        mPauseBtn.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.PAUSE_CLICKED));
        mForwardBtn.setOnTouchListener(new AreaTouchListener(this, ReviewScreenAction.CONTINUE_CLICKED));
        mTTSBtn.add(new AreaOnClickListener(this, ReviewScreenAction.SPEAKER_CLICKED));
    }

    public void show()
    {
        LOG.fCall("show()");

        // The timeout depends on whether the round was solved correctly and is used as the bar's
        // duration in milliseconds; round must already be bound by attachData.
        showTime = ReviewScreenPreferenceMapper.getTimeOut(round.wasSolvedCorrectly());
        mTimeProgress.setAnimationValuesAndStart(showTime, this);
        mPauseBtn.setVisibility(VISIBLE);

        mTTSBtn.onShowSpeaker();
        setVisibility(VISIBLE);
    }

    @Override
    public void onSpeakFinished(TtsArguments ttsArguments)
    {
        LOG.fCall("onSpeakFinished", ttsArguments);

        isSpeakFinished = true;
        tryToDismissOnCondition(isReviewTimeExpired);
    }

    private void tryToDismissOnCondition(boolean preConditionToDismiss)
    {
        if (preConditionToDismiss)
        {
            dismissView();
        }
        else
        {
            LOG.i("tryToDismissOnCondition == false");
        }
    }


    private void dismissView()
    {
        LOG.fCall("dismissView");
        // Cleared so that a later onSpeakFinished on the same binding cannot dismiss the card a
        // second time.
        isReviewTimeExpired = false;
        ReviewScreenAnalyticsEvent.create().onAction(currentAction);

        hide();
        informListener();
    }

    public void hide()
    {
        // The countdown stops first, so its cancel keeps onTimeExpired from firing after a
        // dismissal; the visibility change is posted to the view's queue.
        mTimeProgress.stopAnimation();

        post(new Runnable()
        {
            @Override
            public void run()
            {
                setVisibility(GONE);
            }
        });
    }

    private void informListener()
    {
        if (onDismissListener != null)
            onDismissListener.onDismissReviewScreen(currentAction);
    }

    @Override
    public void onTimeExpired()
    {
        LOG.fCall("onTimeExpired");
        isReviewTimeExpired = true;
        tryToDismissOnCondition(isSpeakFinished);
    }

    @Override
    public void onAction(ReviewScreenAction areaAction)
    {
        LOG.fCall("onAction", areaAction);
        adjustNewAction(areaAction);


        // A touch on the content, pause or speaker holds the card: for example, an INNER_CLICKED
        // stops the countdown, and only a later OUTER_CLICKED or CONTINUE_CLICKED dismisses it and
        // reports the merged action.
        if (shouldHoldView(areaAction))
            holdView();
        else
        {
            dismissView();
        }
    }

    private void holdView()
    {
        LOG.fCall("holdView");
        // With the countdown canceled, onTimeExpired never runs, so isReviewTimeExpired stays
        // false and a later speech end does not dismiss either.
        mTimeProgress.stopAnimation();

        mPauseBtn.setVisibility(GONE);
    }

    private void adjustNewAction(ReviewScreenAction newAction)
    {
        currentAction = currentAction.adjustPriorityForNewAction(newAction);
    }

    private boolean shouldHoldView(ReviewScreenAction areaAction)
    {
        return ReviewScreenAction.OUTER_CLICKED != areaAction &&
                ReviewScreenAction.CONTINUE_CLICKED != areaAction;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
