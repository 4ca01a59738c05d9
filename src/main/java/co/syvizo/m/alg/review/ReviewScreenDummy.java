/*
 * Stands in for a review screen that never appears. show() raises ReviewScreenDismissEvent with
 * the given finish argument straight away, so callers carry on as if the screen had been shown and
 * then dismissed.
 */
package co.syvizo.m.alg.review;

import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenDummy implements ReviewScreen {

    private final LLog LOG = LLogImpl.getLogger(ReviewScreenDummy.class, true);


    @Override
    public ReviewScreen show(MiluFinishArg finishArg, PuzzleVocabularyRound round) {
        LOG.v("show()");
        ReviewScreenDismissEvent.raise(finishArg);
        return this;
    }

    @Override
    public void hide() {
        // Nothing to do here
    }

    @Override
    public boolean isShown() {
        // Always false, since this screen never displays anything.
        return false;
    }

    @Override
    public void recycle() {
        // Nothing to do here
    }

}
