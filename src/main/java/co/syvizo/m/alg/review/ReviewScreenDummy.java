package co.syvizo.m.alg.review;

import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ReviewScreenDummy implements ReviewScreen {

    private final LLog LOG = LLogImpl.getLogger(ReviewScreenDummy.class, true);


    @Override
    public ReviewScreen show() {
        LOG.v("show()");
        // The dismiss event is raised at once, so a flow waiting for dismissal continues without a
        // screen.
        ReviewScreenDismissEvent.raise();
        return this;
    }

    @Override
    public void hide() {
        // Nothing to do here
    }

    @Override
    public boolean isShown() {
        return false;
    }

}
