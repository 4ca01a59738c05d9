/*
 * Base class for listeners that are each bound to one fixed ReviewScreenAction. When a subclass
 * decides its input counts, it calls adjustAction, which logs the action and hands it to the
 * Listener. The input events themselves are decided in subclasses.
 */
package co.syvizo.alg.review.misc;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

/**
 * Helper class to collect touch updates to decide when the popup shall be closed
 */
public abstract class AreaAction
{
    private static final LLog LOG = LLogImpl.getLogger(AreaAction.class);

    private final Listener areaActionListener;
    private final ReviewScreenAction areaAction;

    protected AreaAction(Listener areaActionListener, ReviewScreenAction areaAction)
    {
        this.areaActionListener = areaActionListener;
        this.areaAction = areaAction;
    }

    /**
     * Logs before notifying, so the log line appears even if the listener throws.
     */
    protected void adjustAction()
    {
        log();
        areaActionListener.onAction(areaAction);
    }

    protected void log()
    {
        LOG.d("On view clicked: " + areaAction);
    }

    public interface Listener
    {
        void onAction(ReviewScreenAction resultLongAction);
    }
}
