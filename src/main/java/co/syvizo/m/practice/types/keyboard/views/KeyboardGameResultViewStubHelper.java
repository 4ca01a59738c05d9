/*
 * Inflates each of the four result layouts from its ViewStubCompat on first use and keeps at most
 * one of them visible. Each show method caches its view in a field, binds the new answer data with
 * attach, then calls showResultView, which records the view in inflatedViews and hides the rest.
 * hideResults uses the same set to hide everything. Views inflated earlier are reused on later
 * calls rather than inflated again.
 */
package co.syvizo.m.practice.types.keyboard.views;

import android.support.annotation.IdRes;
import android.support.v7.widget.ViewStubCompat;
import android.text.Spannable;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultAlmostView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultCorrectView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultInconclusiveView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultIncorrectView;

import java.util.HashSet;
import java.util.Set;

public class KeyboardGameResultViewStubHelper {

    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameResultViewStubHelper.class, true);

    private final KeyboardGameResultView keyboardGameResultView;

    /**
     * Holds every view shown so far; a view is added the first time showResultView receives it.
     */
    private Set<View> inflatedViews = new HashSet<View>();

    private KeyboardGameResultAlmostView         almostView;
    private KeyboardGameResultCorrectView        correctView;
    private KeyboardGameResultInconclusiveView   inconclusiveView;
    private KeyboardGameResultIncorrectView      incorrectView;

    public KeyboardGameResultViewStubHelper(KeyboardGameResultView keyboardGameResultView) {
        this.keyboardGameResultView = keyboardGameResultView;
    }

    /**
     * The stub is found inside the result view by id and replaced by its inflated layout. The
     * layout starts out GONE, so it appears only once showResultView makes it visible. The caching
     * fields in the show methods keep this from being called twice for the same stub.
     */
    private View inflateFromStub(@IdRes int id) {
        ViewStubCompat stub = ViewGetterUtils.findView(keyboardGameResultView, id, ViewStubCompat.class);
        View inflated = stub.inflate();
        inflated.setVisibility(View.GONE);

        LOG.v("Inflated " + inflated.getClass().getSimpleName());
        return inflated;
    }

    /**
     * Example: after showCorrectView and then showIncorrectView, the set holds both views; the
     * incorrect one becomes VISIBLE and the correct one is set GONE. Only views for which isShown
     * is true are hidden, and isShown also requires their ancestors to be visible.
     */
    private void showResultView(View toShow) {
        if (false == inflatedViews.contains(toShow)) {
            inflatedViews.add(toShow);
        }

        for (View inflatedView : inflatedViews) {
            if (inflatedView == toShow) {
                LOG.i("Show " + inflatedView.getClass().getSimpleName());
                inflatedView.setVisibility(View.VISIBLE);
            } else {
                if (inflatedView.isShown()) {
                    LOG.v("Hide " + inflatedView.getClass().getSimpleName());
                    inflatedView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideResults() {
        for (View inflatedView : inflatedViews) {
            LOG.v("Hide " + inflatedView.getClass().getSimpleName());
            inflatedView.setVisibility(View.GONE);
        }
    }

    public KeyboardGameResultAlmostView showAlmostView(Spannable correctAnswer, Spannable userInput) {
        if (null == almostView) {
            almostView = (KeyboardGameResultAlmostView) inflateFromStub(R.id.keyboard_game_result_content_holder_almostStub);
        }

        // attach runs before showResultView on every call, so a reused view already holds the new
        // answers when it becomes visible.
        almostView.attach(correctAnswer, userInput);
        showResultView(almostView);
        return almostView;
    }

    public KeyboardGameResultCorrectView showCorrectView(String correctAnswer) {
        if (null == correctView) {
            correctView = (KeyboardGameResultCorrectView) inflateFromStub(R.id.keyboard_game_result_content_holder_correctStub);
        }

        correctView.attach(correctAnswer);
        showResultView(correctView);
        return correctView;
    }

    public KeyboardGameResultInconclusiveView showInconclusiveView(Spannable correctAnswer, Spannable userInput) {
        if (null == inconclusiveView) {
            inconclusiveView = (KeyboardGameResultInconclusiveView) inflateFromStub(R.id.keyboard_game_result_content_holder_inconclusiveStub);
        }

        inconclusiveView.attach(correctAnswer, userInput);

        showResultView(inconclusiveView);
        return inconclusiveView;
    }

    public KeyboardGameResultIncorrectView showIncorrectView(Spannable correctAnswer, Spannable userInput) {
        if (null == incorrectView) {
            incorrectView = (KeyboardGameResultIncorrectView) inflateFromStub(R.id.keyboard_game_result_content_holder_incorrectStub);
        }

        incorrectView.attach(correctAnswer, userInput);
        showResultView(incorrectView);
        return incorrectView;
    }

}
