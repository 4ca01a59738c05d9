/*
 * Shows one outcome for an answered item by asking a stub helper to show the matching result view.
 * It then keeps references to that view's buttons so that click listeners and the finish text can
 * be set on them afterwards. Each show... call replaces only the button references it collects,
 * and a setter does nothing while its button reference is null. The finish text is remembered and
 * applied to every finish button collected later.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.keyboardgame.views.results.FeedbackFinishButtonView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultAlmostView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultCorrectView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultInconclusiveView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultIncorrectView;

/**
 * Responsible for showing the matching result view
 * (correct, almost correct, incorrect or inconclusive).
 */
public class KeyboardGameResultView extends FrameLayout {
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameResultView.class, true);

    /**
     * Created in the three-argument constructor, which the other two chain to, so it is set on
     * every construction path.
     */
    private final KeyboardGameResultViewStubHelper stubHelper;

    /**
     * -1 means no text has been chosen. collectButtonsFrom applies only positive values.
     */
    private int finishTextResource = -1;

    // Buttons
    private View btnIncorrect;
    /**
     * btnIncorrect and btnCorrect come from the inconclusive view, and the others from the
     * correct, incorrect or almost views. dismiss clears none of them.
     */
    private View btnCorrect;
    private View btnRejectIncorrect;
    private View btnFeedback;
    private TextView btnDoAnotherOrFinish;

    public KeyboardGameResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.stubHelper = new KeyboardGameResultViewStubHelper(this);
    }

    public KeyboardGameResultView(Context context) {
        this(context, null, 0);
    }

    public KeyboardGameResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showCorrect(String solveWord) {
        final KeyboardGameResultCorrectView resultCorrectView = stubHelper.showCorrectView(solveWord);
        collectButtonsFrom(resultCorrectView);
        LOG.v("showCorrect() - Inflate done.");
    }

    /**
     * Shared by the correct, incorrect and almost views, which all expose finish and feedback
     * buttons.
     */
    private void collectButtonsFrom(FeedbackFinishButtonView finishAndFeedbackView) {

        btnDoAnotherOrFinish = finishAndFeedbackView.getFinishButton();
        btnFeedback = finishAndFeedbackView.getFeedbackButton();


        // Re-applies text set through setFinishButtonText before this result was shown; the guard
        // skips the -1 default.
        if (this.finishTextResource > 0) {
            btnDoAnotherOrFinish.setText(this.finishTextResource);
        }
    }

    public void showIncorrect(Spannable userInputSpannable, Spannable correctAnswer, boolean wasUserDecided) {
        final KeyboardGameResultIncorrectView resultIncorrectView = stubHelper.showIncorrectView(userInputSpannable, correctAnswer);
        collectButtonsFrom(resultIncorrectView);

        // When the user already decided, the reject button is hidden and btnRejectIncorrect is
        // left unchanged. Otherwise the button is shown and becomes the target of
        // setRejectIncorrectClickListener.
        if (wasUserDecided) {
            LOG.i("wasUserDecided - no overwrite button");
            resultIncorrectView.getRejectIncorrectButton().setVisibility(View.GONE);
        }
        else {
            LOG.v("show overwrite button");
            resultIncorrectView.getRejectIncorrectButton().setVisibility(View.VISIBLE);
            btnRejectIncorrect = resultIncorrectView.getRejectIncorrectButton();
        }

        LOG.v("showIncorrect() - Inflate done.");
    }

    /**
     * Same flow as showIncorrect, using the almost-correct view.
     */
    public void showAlmostCorrect(Spannable userInputSpannable, Spannable correctAnswer, boolean wasUserDecided) {
        final KeyboardGameResultAlmostView resultAlmostView = stubHelper.showAlmostView(userInputSpannable, correctAnswer);
        collectButtonsFrom(resultAlmostView);

        if (wasUserDecided) {
            LOG.i("wasUserDecided - no overwrite button");
            resultAlmostView.getRejectIncorrectButton().setVisibility(View.GONE);
        }
        else {
            LOG.v("show overwrite button");
            resultAlmostView.getRejectIncorrectButton().setVisibility(View.VISIBLE);
            btnRejectIncorrect = resultAlmostView.getRejectIncorrectButton();
        }

        LOG.v("showAlmostCorrect() - Inflate done.");
    }

    /**
     * Does not call collectButtonsFrom, so the finish and feedback references stay as an earlier
     * result collected them.
     */
    public void showInconclusive(Spannable userInputSpannable, Spannable correctAnswer) {
        final KeyboardGameResultInconclusiveView view = stubHelper.showInconclusiveView(userInputSpannable, correctAnswer);
        btnIncorrect = view.getIncorrectButton();
        btnCorrect = view.getCorrectButton();

        LOG.v("showInconclusive() - Inflate done.");
    }

    public void setOnAnswerIncorrectClickListener(OnClickListener on) {
        if (btnIncorrect != null) {
            btnIncorrect.setOnClickListener(on);
        }
    }

    public void setOnAnswerCorrectClickListener(OnClickListener on) {
        if (btnCorrect != null) {
            btnCorrect.setOnClickListener(on);
        }
    }

    public void setFeedbackClickListener(OnClickListener on) {
        if (btnFeedback != null) {
            btnFeedback.setOnClickListener(on);
        }
    }

    /**
     * The text is stored even when no finish button exists yet, so it reaches buttons collected
     * later.
     */
    public void setFinishButtonText(@StringRes int textRes) {
        this.finishTextResource = textRes;
        if (btnDoAnotherOrFinish != null) {
            btnDoAnotherOrFinish.setText(textRes);
        }
    }

    public void setFinishOnClickListener(OnClickListener on) {
        if (btnDoAnotherOrFinish != null) {
            btnDoAnotherOrFinish.setOnClickListener(on);
        }
    }

    public void setRejectIncorrectClickListener(OnClickListener on) {
        if (btnRejectIncorrect != null) {
            btnRejectIncorrect.setOnClickListener(on);
        }
    }

    /**
     * Only hides the shown results. The button references and finishTextResource are kept.
     */
    public void dismiss() {
        stubHelper.hideResults();
    }

}
