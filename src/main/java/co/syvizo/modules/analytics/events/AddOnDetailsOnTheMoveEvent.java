/*
 * Raises AddOnDetailsOnTheMove-category events, where every tap uses the single Tap action. The
 * tapped TapLables constant is the label, except for the priority toggle, whose choice is never
 * sent.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AddOnDetailsOnTheMoveEvent extends EventBase {

    private static final LLog LOG = LLogImpl.getLogger(AddOnDetailsOnTheMoveEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsOnTheMove;
    }

    /**
     * Labels sent with Tap; PriorityOverPlaces is never sent, because tap raises a bare Tap for
     * it.
     */
    @SuppressWarnings("unused")
    public enum TapLables {
        PriorityOverPlaces,
        ConfigureLockScreen,
        ConfigureAppLaunch
    }

    /**
     * Accepted by tap, but its body never reads it.
     */
    @SuppressWarnings("unused")
    public enum TakesPriorityOverPlaces {
        TakesPriorityOverPlaces_true,
        TakesPriorityOverPlaces_flase
    }

    private enum Action {
        Tap
    }

    /**
     * For PriorityOverPlaces the priority choice has no int value, so a bare Tap is raised.
     * Every other label is sent as the event label.
     */
    public void tap(TapLables tapLables, TakesPriorityOverPlaces priority) {
        // Enum constants are singletons, so identity comparison is enough, and a null label falls
        // to the else branch.
        if (tapLables == TapLables.PriorityOverPlaces) {
            LOG.e("takesPriorityOverPlaces will be ignored, no INT value");
            doRaise(Action.Tap);
        } else {
            doRaise(Action.Tap, tapLables);
        }
    }
}
