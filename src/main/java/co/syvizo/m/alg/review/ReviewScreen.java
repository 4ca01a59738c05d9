package co.syvizo.m.alg.review;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.alg.units.MiluFinishArg;

/**
 * Shared contract for the visible and invisible review screens; both show implementations return
 * the same instance.
 */
public interface ReviewScreen {

    public abstract void hide();
    public abstract boolean isShown();
    public abstract void recycle();
    public abstract ReviewScreen show(MiluFinishArg finishArg, PuzzleVocabularyRound round);

    /**
     * Told by a review screen view when the user dismisses it, with the action that did.
     */
    public interface DismissListener {
        void onDismissReviewScreen(ReviewScreenAction screenAction);
    }

}
