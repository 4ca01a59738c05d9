package co.syvizo.m.alg.review;

import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Review screen with no view: it is never shown, hide and recycle do nothing, and show dismisses
 * at once so the flow continues as if closed.
 */
public class InvisibleReviewScreen implements ReviewScreen {

    private final LLog LOG = LLogImpl.getLogger(InvisibleReviewScreen.class, true);

    public InvisibleReviewScreen() {
        LOG.d("constr");
    }

    @Override
    public void hide() {
        LOG.i("hide() - empty implementation");
    }

    @Override
    public boolean isShown() {
        LOG.i("isShown() == false (always, empty implementation)");
        return false;
    }

    @Override
    public void recycle() {
        LOG.i("recycle() - empty implementation");
    }

    /**
     * This implementation will immediately raise the dismiss event
     * since there is no visible representation of the review screen.
     *
     * @param finishArg Result of solve/turn/etc.
     * @param round The used round
     */
    @Override
    public ReviewScreen show(MiluFinishArg finishArg, PuzzleVocabularyRound round) {
        LOG.v("show() - will immediately raise dismiss event");
        // The dismiss event is raised on every call, and the round is ignored.
        ReviewScreenDismissEvent.raise(finishArg);
        return this;
    }
}
