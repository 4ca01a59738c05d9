/*
 * Drives a ReviewScreenView for one PuzzleVocabularyRound and turns its dismissal into a
 * ReviewScreenDismissEvent. The constructor binds the view to the round and registers this object
 * as the view's dismiss listener. show() stores the finish argument, then checks the round's
 * preference. If allowed, it displays the view and requests dimming. If not, it raises the dismiss
 * event at once. When the view is later dismissed, onDismissReviewScreen raises the same event
 * with the argument stored by the latest show() call.
 */
package co.syvizo.m.alg.review;

import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.alg.events.DimRequestEvent;
import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.alg.review.view.ReviewScreenView;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public class ReviewScreenImpl implements ReviewScreen, ReviewScreen.DismissListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenImpl.class, true);

    private final ReviewScreenView reviewScreenView;
    private final PuzzleVocabularyRound vocabularyRound;
    /**
     * Written by show() and read by onDismissReviewScreen; it stays null until show() is first
     * called.
     */
    private MiluFinishArg finishArg;


    public ReviewScreenImpl(ReviewScreenView reviewScreenView, PuzzleVocabularyRound vocabularyRound) {
        this.reviewScreenView = reviewScreenView;
        this.vocabularyRound = vocabularyRound;

        // Binding here, before any show(), lets the view report its dismissal back to this object.
        this.reviewScreenView.attachData(vocabularyRound, this); // set ReviewScreen on ReviewScreenView
    }

    @Override
    public ReviewScreen show(MiluFinishArg finishArg, PuzzleVocabularyRound round) {
        LOG.v("show");
        this.finishArg = finishArg;

        // When the preference check fails, nothing is displayed and the caller is released
        // immediately, just as if the user had dismissed the screen.
        if (ReviewScreenPreferenceMapper.shouldShowReviewScreen(vocabularyRound)) {
            reviewScreenView.show();
            DimRequestEvent.raise(DimRequestEvent.Source.ReviewScreen);
        } else {
            LOG.i("ReviewScreenPreferenceMapper.shouldShowReviewScreen(vocabularyRound) == false");
            ReviewScreenDismissEvent.raise(finishArg);
        }

        return this;
    }

    @Override
    public void hide() {
        LOG.v("hide");
        reviewScreenView.hide();
    }

    @Override
    public boolean isShown() {
        return reviewScreenView.isShown();
    }

    @Override
    public void recycle() {
        // The view is bound to this screen's round and is not reused.
    }


    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("Implementation");
        sb.append("vocabularyRound=", vocabularyRound);
        sb.append("reviewScreenView=", reviewScreenView);

        return sb.toString();
    }

    @Override
    public void onDismissReviewScreen(ReviewScreenAction screenAction) {
        LOG.v("onDismiss");
        // Forwards the finish argument saved by the latest show() call; the screen action itself
        // is only logged.
        ReviewScreenDismissEvent.raise(finishArg);
    }
}
