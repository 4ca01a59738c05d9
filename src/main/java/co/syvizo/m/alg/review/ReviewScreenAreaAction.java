/*
 * Base for review-screen input handlers. Each instance binds one fixed ReviewScreenAction to a
 * listener. Subclasses call adjustAction when their input fires, and the stored action is passed
 * to that listener.
 */
package co.syvizo.m.alg.review;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class ReviewScreenAreaAction {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAreaAction.class, true);

    private final ReviewScreenAction areaAction;
    private final Listener areaActionListener;

    protected ReviewScreenAreaAction(Listener listener, ReviewScreenAction areaAction) {
        LOG.d("constr");
        this.areaActionListener = listener;
        this.areaAction = areaAction;
    }

    /**
     * The action is the one given at construction; the triggering input does not change it.
     */
    protected void adjustAction() {
        LOG.d("adjustAction, call areaActionListener.onAction");
        areaActionListener.onAction(areaAction);
    }

    /**
     * Receives the action bound to the area that was activated.
     */
    public interface Listener {
        public void onAction(ReviewScreenAction action);
    }
}
