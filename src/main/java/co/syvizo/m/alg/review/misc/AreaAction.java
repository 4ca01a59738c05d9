/*
 * Base for view listeners that report one fixed ReviewScreenAction. A subclass calls
 * adjustAction() from its input callback. adjustAction() logs the action at debug level, then
 * passes it to the Listener given at construction.
 */
package co.syvizo.m.alg.review.misc;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class AreaAction {

    private static final LLog LOG = LLogImpl.getLogger(AreaAction.class, true);

    private final Listener areaActionListener;
    private final ReviewScreenAction areaAction;

    protected AreaAction(Listener areaActionListener, ReviewScreenAction areaAction) {
        this.areaActionListener = areaActionListener;
        this.areaAction = areaAction;
    }

    protected void adjustAction() {
        log();
        areaActionListener.onAction(this.areaAction);
    }

    protected void log() {
        LOG.d("On view clicked: " + this.areaAction);
    }

    public interface Listener {
        void onAction(ReviewScreenAction screenAction);
    }
}
