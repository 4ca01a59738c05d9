/*
 * Chooses, holds and drives the review screen shown after a puzzle round. When a new helper is
 * built, it recycles the previous helper's screen. reviewRenderLogic shows a screen only for solve
 * results. showReviewScreen creates the screen lazily: a VisibleReviewScreen when the review
 * add-on is installed and the round is not a flashcard round, otherwise an InvisibleReviewScreen.
 * hide and recycle call through only if a screen exists.
 */
package co.syvizo.m.alg.review;

import android.support.annotation.Nullable;

import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenHelper {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenHelper.class, true);

    private final MainViewHolder mainViewHolder;

    /**
     * Null until the first showReviewScreen call; once set, it is never replaced.
     */
    private ReviewScreen reviewScreen;

    public ReviewScreenHelper(MainViewHolder mainViewHolder, ReviewScreenHelper oldInstance) {
        LOG.d("constr");
        this.mainViewHolder = mainViewHolder;

        if (oldInstance != null) {
            LOG.v("oldInstance != null, calling recycle");
            // Only the old helper's screen is recycled; this helper starts without one.
            oldInstance.recycle();
        }

    }

    private void ensureInstance(PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.v("ensureInstance");
        boolean hasReviewAddOn = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.REVIEW).isInstalled();
        boolean isNotInFlashcardRound = !(puzzleVocabularyRound instanceof PuzzleFlashcardRound);

        // If a screen already exists, it is kept, and the warning is sent instead of building a
        // second one. This includes an earlier InvisibleReviewScreen.
        if (hasReviewAddOn && isNotInFlashcardRound) {
            if (reviewScreen == null) {
                LOG.i("created VisibleReviewScreen");
                reviewScreen = new VisibleReviewScreen(mainViewHolder.getReviewScreenView());
            } else {
                LOG.w("milu.reviewScreen already set | " + reviewScreen);
                ExceptionHandler.logAndSendException(new WarnException());
            }
        }

        // Fallback for rounds or installs that do not qualify, so that reviewScreen is set after
        // this method.
        if (reviewScreen == null) {
            LOG.v("reviewScreen == null, create invisible instance");
            reviewScreen = new InvisibleReviewScreen();
        }
    }

    private void recycle(){
        if(reviewScreen != null) {
            LOG.d("recycle() - found instance, calling through");
            reviewScreen.recycle();
        } else {
            LOG.v("recycle() - no review screen instance, nothing to do");
        }
    }

    /**
     * Before any show, this does nothing.
     */
    public void hide() {
        if(reviewScreen != null) {
            LOG.d("hide() - found instance, calling through");
            reviewScreen.hide();
        } else {
            LOG.v("hide() - no review screen instance, nothing to do");
        }
    }

    public void reviewRenderLogic(PuzzleVocabularyRound puzzleVocabularyRound, @Nullable MiluFinishArg finishArgs) {
        LOG.v("reviewRenderLogic( round == " + puzzleVocabularyRound + " )");

        if(finishArgs == null) {
            LOG.v("finishArgs == null, valid for first rendering or re-render");
        } else {
            LOG.d("finishArgs != null, valid for solve and turn");
        }

        // Only a non-null finish with source Solve shows the screen. Null, which comes from first
        // render or re-render, and other sources such as a turn are skipped.
        if(finishArgs != null && finishArgs.source == MiluFinishArg.Source.Solve) {
            showReviewScreen(finishArgs, puzzleVocabularyRound);
        } else {
            LOG.i("finishArgs == null || finishArgs.src == solve; won't show");
        }
    }

    public void showReviewScreen(MiluFinishArg miluFinishArgs, PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.v("showReviewScreen()");
        ensureInstance(puzzleVocabularyRound);
        // The star animation is stopped before the screen is shown, even when the chosen screen is
        // the invisible one.
        mainViewHolder.stopStarAnimationIfRunning();

        if (reviewScreen != null) {
            reviewScreen.show(miluFinishArgs, puzzleVocabularyRound);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("No review screen"));
        }
    }
}
