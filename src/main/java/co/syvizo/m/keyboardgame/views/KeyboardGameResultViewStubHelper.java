/*
 * Lazily inflates four result views (correct, incorrect, almost, inconclusive) from view stubs
 * inside the given KeyboardGameResultView, and keeps at most one of them visible. Each show method
 * inflates its view on first use, attaches the user input and the answer, then passes the view to
 * showResultView. showResultView records the view in inflatedViews and hides whichever other
 * recorded view is shown. hideResults hides every recorded view but keeps it inflated, so later
 * show calls reuse the same instances.
 */
package co.syvizo.m.keyboardgame.views;

import android.support.annotation.IdRes;
import android.support.v7.widget.ViewStubCompat;
import android.text.Spannable;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultAlmostView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultCorrectView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultInconclusiveView;
import co.syvizo.m.keyboardgame.views.results.KeyboardGameResultIncorrectView;

import java.util.HashSet;
import java.util.Set;

public class KeyboardGameResultViewStubHelper {

    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameResultViewStubHelper.class);

    private final KeyboardGameResultView keyboardGameResultView;

    private KeyboardGameResultCorrectView correctView;
    private KeyboardGameResultIncorrectView incorrectView;
    private KeyboardGameResultAlmostView almostView;
    /**
     * Holds every view inflated so far, because each show method hands its view to showResultView
     * right after inflating it; only these views are ever shown or hidden here.
     */
    private Set<View> inflatedViews;
    private KeyboardGameResultInconclusiveView inconclusiveView;

    public KeyboardGameResultViewStubHelper(KeyboardGameResultView keyboardGameResultView) {
        inflatedViews = new HashSet<>();
        this.keyboardGameResultView = keyboardGameResultView;
    }

    public KeyboardGameResultInconclusiveView showInconclusiveView(Spannable userInput, Spannable correctAnswer) {
        if (inconclusiveView == null) {
            // The null check inflates each stub only once; inflating replaces the stub in the
            // layout, so a second lookup of the same stub id would find nothing.
            inconclusiveView = (KeyboardGameResultInconclusiveView) inflateFromStub(R.id.keyboard_game_result_content_holder_inconclusiveStub);
        }
        inconclusiveView.attach(userInput, correctAnswer);
        showResultView(inconclusiveView);
        return inconclusiveView;
    }

    public KeyboardGameResultAlmostView showAlmostView(Spannable userInput, Spannable correctAnswer) {
        if (almostView == null) {
            almostView = (KeyboardGameResultAlmostView) inflateFromStub(R.id.keyboard_game_result_content_holder_almostStub);
        }
        almostView.attach(userInput, correctAnswer);
        showResultView(almostView);
        return almostView;
    }

    public KeyboardGameResultIncorrectView showIncorrectView(Spannable userInput, Spannable correctAnswer) {
        if (incorrectView == null) {
            incorrectView = (KeyboardGameResultIncorrectView) inflateFromStub(R.id.keyboard_game_result_content_holder_incorrectStub);
        }
        incorrectView.attach(userInput, correctAnswer);
        showResultView(incorrectView);
        return incorrectView;
    }

    private View inflateFromStub(@IdRes int stub) {

        ViewStubCompat correctStub = ViewGetterUtils.findView(keyboardGameResultView, stub, ViewStubCompat.class);
        View result = correctStub.inflate();
        // The view starts hidden so that only showResultView decides its visibility, and every
        // caller runs showResultView right after this.
        result.setVisibility(View.GONE);
        LOG.v("Inflated " + result.getClass().getSimpleName());

        return result;

    }

    /**
     * Unlike the other results, the correct view is attached with the user input alone, as a
     * String.
     */
    public KeyboardGameResultCorrectView showCorrectView(String userInput) {
        if (correctView == null) {
            correctView = (KeyboardGameResultCorrectView) inflateFromStub(R.id.keyboard_game_result_content_holder_correctStub);
        }

        correctView.attach(userInput);
        showResultView(correctView);
        return correctView;
    }

    private void showResultView(View viewToShow) {

        if (!inflatedViews.contains(viewToShow)) {
            inflatedViews.add(viewToShow);
        }

        for (View view : inflatedViews) {
            if (view == viewToShow) {
                LOG.i("Show " + view.getClass().getSimpleName());
                view.setVisibility(View.VISIBLE);
            } else {
                // Only views that are currently shown are set to GONE. isShown is also false when
                // an ancestor is hidden, and such a view keeps its own visibility as it was.
                if (view.isShown()) {
                    LOG.v("Hide " + view.getClass().getSimpleName());
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides all recorded views unconditionally; stubs never inflated are untouched and no instance
     * is dropped, so the next show call reuses its cached view.
     */
    public void hideResults() {
        for (View inflated : inflatedViews) {
            LOG.v("Hide " + inflated.getClass().getSimpleName());
            inflated.setVisibility(View.GONE);
        }
    }


}
