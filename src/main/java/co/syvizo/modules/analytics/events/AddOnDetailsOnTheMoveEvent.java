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

    @SuppressWarnings("unused")
    public enum TapLables {
        PriorityOverPlaces,
        ConfigureLockScreen,
        ConfigureAppLaunch
    }

    @SuppressWarnings("unused")
    public enum TakesPriorityOverPlaces {
        TakesPriorityOverPlaces_true,
        TakesPriorityOverPlaces_flase
    }

    private enum Action {
        Tap
    }

    /**
     * Both branches raise a bare Tap with no label. Neither the tapped label nor the priority
     * choice is sent. The PriorityOverPlaces branch only adds an error log.
     */
    public void tap(TapLables tapLables, TakesPriorityOverPlaces priority) {
        if (tapLables == TapLables.PriorityOverPlaces) {
            LOG.e("takesPriorityOverPlaces will be ignored, no INT value");
            doRaise(Action.Tap);
        } else {
            doRaise(Action.Tap);
        }
    }
}
