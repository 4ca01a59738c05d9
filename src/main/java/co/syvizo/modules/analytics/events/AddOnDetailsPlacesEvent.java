/*
 * Raises AddOnDetailsPlaces-category events for taps on the places add-on detail screen. All taps
 * use one Tap action, labelled with the tapped TapLables constant.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AddOnDetailsPlacesEvent extends EventBase {

    private static final LLog LOG = LLogImpl.getLogger(AddOnDetailsPlacesEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsPlaces;
    }

    /**
     * PriorityOverOnTheMove is the one constant never sent as a label, because tap drops it.
     */
    @SuppressWarnings("unused")
    public enum TapLables {
        PriorityOverOnTheMove,
        SetHomePlace,
        SetWorkPlace,
        ConfigureLockScreen,
        ConfigureAppLaunch
    }

    @SuppressWarnings("unused")
    public enum TakesPriorityOverOnTheMove {
        TakesPriorityOverOnTheMove_true,
        TakesPriorityOverOnTheMove_flase
    }

    private enum Action {
        Tap
    }

    /**
     * The priority argument is never read. For PriorityOverOnTheMove a bare Tap is raised along
     * with an error log, while SetHomePlace, for example, raises Tap labelled SetHomePlace.
     */
    public void tap(TapLables tapLables, TakesPriorityOverOnTheMove priority) {
        if (tapLables == TapLables.PriorityOverOnTheMove) {
            LOG.e("TakesPriorityOverOnTheMove will be ignored, no INT value");
            doRaise(Action.Tap);
        } else {
            doRaise(Action.Tap, tapLables);
        }
    }
}
