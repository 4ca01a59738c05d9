/*
 * The review screen backed by a real view. hide, isShown and recycle delegate to the
 * ReviewScreenView. show checks the round's review preference. If review is enabled, it shows the
 * view and asks for a dim. If review is disabled, it raises the dismiss event at once, so the flow
 * goes on as if the screen had been closed.
 */
package co.syvizo.m.alg.review;

import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.alg.events.DimRequestEvent;
import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.alg.view.ReviewScreenView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public class VisibleReviewScreen implements ReviewScreen {

    private static final LLog LOG = LLogImpl.getLogger(VisibleReviewScreen.class, true);

    private final ReviewScreenView reviewScreenView;

    public VisibleReviewScreen(ReviewScreenView reviewScreenView) {
        LOG.d("constr");
        this.reviewScreenView = reviewScreenView;
    }

    @Override
    public void hide() {
        LOG.v("hide");
        reviewScreenView.hide();
    }

    @Override
    public boolean isShown() {
        boolean isShown = reviewScreenView.isShown();
        LOG.v("isShown() == " + isShown);
        return isShown;
    }

    @Override
    public void recycle(){
        LOG.v("recycle");
        reviewScreenView.recycle();
    }

    @Override
    public ReviewScreen show(MiluFinishArg miluFinishArgs, PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.v("show");

        // The preference is read on every show, so a change takes effect on the next round without
        // rebuilding this object.
        boolean showReviewScreen = ReviewScreenPreferenceMapper.shouldShowReviewScreen(puzzleVocabularyRound);
        LOG.i("Preference.showReviewScreen == " + showReviewScreen);

        if(showReviewScreen) {
            reviewScreenView.show(miluFinishArgs, puzzleVocabularyRound);
            // The dim is requested only after the view is shown, with ReviewScreen as the source.
            DimRequestEvent.raise(DimRequestEvent.Source.ReviewScreen);
        } else {
            // With review turned off, this acts like InvisibleReviewScreen: it dismisses
            // immediately with the same finish arguments.
            ReviewScreenDismissEvent.raise(miluFinishArgs);
        }
        return this;
    }

    @Override
    public String toString() {
        // Prints the class name and the wrapped view on separate lines.
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.first(getClass().getSimpleName());
        uybStringBuilder.append("reviewScreenView=", reviewScreenView);

        return uybStringBuilder.toString();
    }
}
