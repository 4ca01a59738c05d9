/*
 * Container for the four answer-result layouts, which it asks KeyboardGameResultViewStubHelper to
 * inflate lazily and switch between. Each show method fills one layout, makes it the only visible
 * result, then copies that layout's buttons into fields. The listener setters attach only to
 * buttons already copied and do nothing otherwise, so callers must call them after the matching
 * show method. The finish text is the exception: it is remembered and applied to finish buttons
 * collected later.
 */
package co.syvizo.m.practice.types.keyboard.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.keyboard.views.results.FeedbackFinishButtonView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultAlmostView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultCorrectView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultInconclusiveView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultIncorrectView;

public class KeyboardGameResultView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameResultView.class, true);

    private final KeyboardGameResultViewStubHelper stubHelper;

    private TextView btnDoAnotherOrFinish;
    private View btnRejectIncorrect;
    private View btnFeedback;
    private View btnIncorrect;
    private View btnCorrect;

    /**
     * -1 means no custom finish text; collectButtonsFrom applies a stored value only when it is
     * above zero.
     */
    private int finishTextResource = -1;

    public KeyboardGameResultView(Context context) {
        this(context, null);
    }

    public KeyboardGameResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardGameResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.stubHelper = new KeyboardGameResultViewStubHelper(this);
    }

    /**
     * Called after almost, correct and incorrect results are shown. Each call replaces the finish
     * and feedback fields with the buttons of the layout now visible and reapplies any stored
     * finish text.
     */
    private void collectButtonsFrom(FeedbackFinishButtonView view) {
        btnDoAnotherOrFinish = view.getFinishButton();
        btnFeedback          = view.getFeedbackButton();

        if (finishTextResource > 0) {
            btnDoAnotherOrFinish.setText(finishTextResource);
        }
    }

    /**
     * Hides every inflated result layout; the button fields keep referencing their old buttons.
     */
    public void dismiss() {
        stubHelper.hideResults();
    }

    public void setFeedbackClickListener(View.OnClickListener listener) {
        if (btnFeedback != null) { btnFeedback.setOnClickListener(listener); }
    }

    /**
     * Stored first so a result shown later gets the same text, then applied at once if a finish
     * button has already been collected.
     */
    public void setFinishButtonText(@StringRes int stringRes) {
        this.finishTextResource = stringRes;

        if (btnDoAnotherOrFinish != null) {
            btnDoAnotherOrFinish.setText(stringRes);
        }
    }

    public void setFinishOnClickListener(View.OnClickListener listener) {
        if (btnDoAnotherOrFinish != null) {
            btnDoAnotherOrFinish.setOnClickListener(listener);
        }
    }

    public void setOnAnswerCorrectClickListener(View.OnClickListener listener) {
        if (btnCorrect != null) {
            btnCorrect.setOnClickListener(listener);
        }
    }

    public void setOnAnswerIncorrectClickListener(View.OnClickListener listener) {
        if (btnIncorrect != null) {
            btnIncorrect.setOnClickListener(listener);
        }
    }

    public void setRejectIncorrectClickListener(View.OnClickListener listener) {
        if (btnRejectIncorrect != null) {
            btnRejectIncorrect.setOnClickListener(listener);
        }
    }

    // V Inflater methods V //////////////////////////////////////////////////////////
    public void showAlmostCorrect(Spannable correctAnswer, Spannable userInput, boolean wasUserDecided) {
        KeyboardGameResultAlmostView resultView = stubHelper.showAlmostView(correctAnswer, userInput);
        collectButtonsFrom(resultView);

        // When wasUserDecided is true the reject button is hidden and btnRejectIncorrect keeps
        // whatever it pointed to before. Only the visible case stores this layout's button for
        // setRejectIncorrectClickListener.
        if (wasUserDecided) {
            LOG.i("wasUserDecided - no overwrite button");
            resultView.getRejectIncorrectButton().setVisibility(GONE);
        } else {
            LOG.v("show overwrite button");

            resultView.getRejectIncorrectButton().setVisibility(VISIBLE);
            btnRejectIncorrect = resultView.getRejectIncorrectButton();
        }


        LOG.v("showAlmostCorrect() - Inflate done.");
    }

    public void showCorrect(String correctAnswer) {
        KeyboardGameResultCorrectView view = stubHelper.showCorrectView(correctAnswer);
        collectButtonsFrom(view);

        LOG.v("showCorrect() - Inflate done.");
    }

    /**
     * Only the correct and incorrect buttons are copied here; collectButtonsFrom is not called, so
     * the finish and feedback fields are left as they were.
     */
    public void showInconclusive(Spannable correctAnswer, Spannable userInput) {
        KeyboardGameResultInconclusiveView resultView = stubHelper.showInconclusiveView(correctAnswer, userInput);

        this.btnIncorrect = resultView.getIncorrectButton();
        this.btnCorrect = resultView.getCorrectButton();

        LOG.v("showInconclusive() - Inflate done.");
    }

    /**
     * Same flow as showAlmostCorrect, with the incorrect layout in place of the almost one.
     */
    public void showIncorrect(Spannable correctAnswer, Spannable userInput, boolean wasUserDecided) {
        KeyboardGameResultIncorrectView resultView = stubHelper.showIncorrectView(correctAnswer, userInput);
        collectButtonsFrom(resultView);

        if (wasUserDecided) {
            LOG.i("wasUserDecided - no overwrite button");
            resultView.getRejectIncorrectButton().setVisibility(GONE);
        } else {
            LOG.v("show overwrite button");

            resultView.getRejectIncorrectButton().setVisibility(VISIBLE);
            btnRejectIncorrect = resultView.getRejectIncorrectButton();
        }

        LOG.v("showIncorrect() - Inflate done.");
    }
}
