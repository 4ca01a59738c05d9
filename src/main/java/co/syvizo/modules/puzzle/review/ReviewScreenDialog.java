/*
 * Shows a solved vocabulary round in a non-cancelable dialog with its exercise and answer text, a
 * speaker button and a shrinking time bar, and tells the supplied listener when the dialog is
 * dismissed. Callers fill and open it through attachRoundAndShow, which sets the texts, the
 * speaker listener and the timer values before the window is shown, because the time bar starts
 * counting once it is laid out. The dialog closes on its own only after both the timer has expired
 * and speech has finished. Two flags track this, and each of the two callbacks sets its own flag
 * and checks the other. A touch on the content or the pause button, or a tap on the speaker, stops
 * the timer and holds the dialog open. A touch on the forward button or the surrounding area stops
 * the timer and dismisses the dialog.
 */
package co.syvizo.modules.puzzle.review;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.ItemNullException;
import co.syvizo.exceptions.ItemWithNullLanguage;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.ReviewScreenActionListener;
import co.syvizo.modules.support.HtmlToStringUtil;
import co.syvizo.modules.tts.interfaces.ITTSSpeakFinishedListener;
import co.syvizo.modules.tts.model.TTSArguments;
import co.syvizo.modules.tts.view.V1014_FloatingTTSButton;
import co.syvizo.m.application.log.LLogImpl;

public class ReviewScreenDialog extends Dialog implements ReviewScreenTimeProgressbar.TimeCallbackInterface,
        DialogInterface.OnDismissListener, ITTSSpeakFinishedListener, DialogInterface.OnShowListener,
        View.OnTouchListener, View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenDialog.class);

    /**
     * May be null; onDismiss checks for it before notifying.
     */
    private final ReviewScreenActionListener reviewScreenListener;

    private TextView mVocabTextView;
    private TextView mTransTextView;
    private V1014_FloatingTTSButton mTTSBtn;
    private ReviewScreenTimeProgressbar mTimeProgress;
    private ImageView mPauseBtn;
    private ImageView mForwardBtn;

    private View mMainView;
    private View mContentView;
    /**
     * Set true when the time bar finishes. Together with isSpeakFinished, it decides in either
     * callback whether the dialog may close.
     */
    private boolean isReviewTimeExpired;
    /**
     * Starts true when auto speech is off, so the timer alone can close the dialog.
     */
    private boolean isSpeakFinished;

    public ReviewScreenDialog(Context context, ReviewScreenActionListener reviewScreenListener) {
        super(context);
        this.reviewScreenListener = reviewScreenListener;

        init();
    }

    private void init() {
        // Show above the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.v1008_dialog_review_screen);
        // Back presses and outside touches cannot close the dialog. It closes only through
        // cancelDialog or the touch handlers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mContentView = findViewById(R.id.dialog_review_screen_content);
        mMainView = findViewById(R.id.dialog_review_screen_main);

        mVocabTextView = (TextView) findViewById(R.id.dialog_review_screen_vocabulary);
        mTransTextView = (TextView) findViewById(R.id.dialog_review_screen_translation);
        mTTSBtn = (V1014_FloatingTTSButton) findViewById(R.id.dialog_review_screen_speaker);
        mPauseBtn = (ImageView) findViewById(R.id.dialog_review_screen_pause_btn);
        mForwardBtn = (ImageView) findViewById(R.id.dialog_review_screen_fast_forward_btn);
        mTimeProgress = (ReviewScreenTimeProgressbar) findViewById(R.id.dialog_review_screen_time_progress);

        mPauseBtn.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));
        mForwardBtn.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));

        // One listener serves all four views; peformOnDownAction tells them apart by view id.
        mMainView.setOnTouchListener(this);
        mContentView.setOnTouchListener(this);
        mPauseBtn.setOnTouchListener(this);
        mForwardBtn.setOnTouchListener(this);

        mTTSBtn.addOnClickListener(this);

        // Registered through super because this class's own setOnDismissListener ignores its
        // argument, which keeps onDismiss as the dismiss listener.
        super.setOnDismissListener(this);
        super.setOnShowListener(this);
    }


    @Override
    @Deprecated
    public void setOnDismissListener(OnDismissListener listener) {
        // Do not use that!
    }

    /**
     * A plain show() would display the dialog without text or timer values, so it does nothing
     * here.
     */
    @Override
    @Deprecated
    public void show() {
        // Use attachRoundAndShow instead!
    }

    public void attachRoundAndShow(final PuzzleVocabularyRound round, final ReviewScreenSettings reviewScreenSettings) {
        mVocabTextView.setText(HtmlToStringUtil.removeHtml(round.getRoundExercise()));
        mTransTextView.setText(HtmlToStringUtil.removeHtml(round.getRoundAnswer()));

        //Set SpeakListener and let him Autoplay
        if(reviewScreenSettings.isWithAutoTTS()) {
            // Speech is pending, so an expired timer alone will not close the dialog until
            // onSpeakFinished arrives.
            this.isSpeakFinished = false;
            mTTSBtn.setSpeakerListener(this);
        } else {
            // Without auto speech there is nothing to wait for, and no speak-finished callback is
            // registered.
            this.isSpeakFinished = true;
            mTTSBtn.setSpeakerListener(null);
        }

        // A round without usable TTS data is logged and reported, but the dialog is still shown.
        try {
            mTTSBtn.attachTTSArguments(round.tryToGetTTSArguments(), reviewScreenSettings.isWithAutoTTS());
        } catch (ItemWithNullLanguage itemWithNullLanguage) {
            ExceptionHandler.logAndSendException(itemWithNullLanguage);
        } catch (ItemNullException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // This must run before super.show(), since the bar starts animating from onSizeChanged at
        // its first layout. Without a timeout the bar has no callback, and the dialog does not
        // close on its own.
        if(reviewScreenSettings.isWithTimeOut()) {
            long showTime = reviewScreenSettings.getTimeOutTime();
            mTimeProgress.setAnimationValues(showTime, this);
        }
        super.show();
    }

    // --------------------------------------------
    // Callbacks
    // --------------------------------------------

    @Override
    public void onTimeExpired() {
        LOG.d("On time expire");
        isReviewTimeExpired = true;

        // Example: the timer ends at 5 s while speech runs until 7 s. This branch waits, and
        // onSpeakFinished closes the dialog at 7 s.
        if (isSpeakFinished) {
            cancelDialog();
        } else {
            LOG.i("Still speaking, do not cancel dialog.");
        }
    }

    @Override
    public void onSpeakFinished(TTSArguments ttsArguments) {
        LOG.d("onSpeakFinished");
        isSpeakFinished = true;

        if (isReviewTimeExpired) {
            cancelDialog();
        } else {
            LOG.i("ReviewTime is not expired, waiting for expiring for closing");
        }
    }

    /**
     * isShowing guards against closing twice. cancel() dismisses the dialog, which triggers
     * onDismiss, and any exception it throws is logged and reported instead of escaping the
     * callback.
     */
    private void cancelDialog() {
        try {
            if (isShowing()) {
                cancel();
            }
        }
        catch (Exception e) {
            LOG.e("Dialog leaked or other exception was thrown!");
            ExceptionHandler.logAndSendException(e);
        }

    }

    // --------------------------------------------
    // Actions
    // --------------------------------------------

    private void logClickedView(int id) {
        // Later checks overwrite earlier ones, so if two views shared an id the last match names
        // it. An id that matches none is logged as Unknown.
        String viewName = "Unknown";

        if (id == mContentView.getId()) {
            viewName = "mContentView";
        }

        if (id == mMainView.getId()) {
            viewName = "mMainView";
        }

        if (id == mPauseBtn.getId()) {
            viewName = "mPauseBtn";
        }
        if (id == mForwardBtn.getId()) {
            viewName = "mForwardBtn";
        }
        if (id == mTTSBtn.getId()) {
            viewName = "mTTSBtn";
        }

        LOG.d("On view clicked: " + viewName);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (reviewScreenListener != null) {
            reviewScreenListener.onReviewScreenDismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Intentionally empty!
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press acts, so holding or dismissing happens on touch down, not on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            peformOnDownAction(v);
        }

        // Always return true, we do not use this events except [action down]
        return true;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        logClickedView(id);

        // Stopping the bar cancels its animator, so onTimeExpired never fires and the dialog stays
        // open until it is touched.
        if (id == mTTSBtn.getId()) {
            LOG.i("Hold dialog");
            mTimeProgress.stopAnimation();
            mPauseBtn.setVisibility(View.GONE);
        }
    }

    private void peformOnDownAction(View v) {
        int id = v.getId();

        logClickedView(id);

        // Content and pause hold the dialog. Once held, the pause icon is hidden.
        if (id == mContentView.getId() || id == mPauseBtn.getId()) {
            LOG.i("Hold dialog");
            mTimeProgress.stopAnimation();
            mPauseBtn.setVisibility(View.GONE);
        }
        else if (id == mForwardBtn.getId() || id == mMainView.getId()) {
            // Forward and the area around the content dismiss at once, whatever the speech state.
            // The bar is stopped first so that its end callback is skipped.
            LOG.i("Dismiss Dialog");
            mTimeProgress.stopAnimation();
            dismiss();
        }

    }

}
