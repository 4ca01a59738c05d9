/*
 * Analytics event that records a count under "Count" and again under a key chosen by the
 * loading-screen strategy's variant. For example, PROCESS_MONITORING with 5 gives Count=5 and
 * processCount=5. Any variant outside the four cases keeps only "Count" and reports an
 * IllegalStateException.
 */
package co.syvizo.m.boarding.attic.events;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.boarding.bubbles.events.BubblesEventBase;

public class BubblesApplicationsEvent extends BubblesEventBase {
    public BubblesApplicationsEvent(int count, LoadingScreenStrategy strategy) {
        super(BubblesApplicationsEvent.class);

        super.putCustomAttribute("Count", count);

        // The strategy must be non-null, because getVariant is called on it directly.
        switch (strategy.getVariant()) {
            case COMPANION:
                putCustomAttribute("childAppCount", count);
                break;
            case PROCESS_MONITORING:
                putCustomAttribute("processCount", count);
                break;

            case ALIAS:
                putCustomAttribute("aliasCount", count);
                break;

            case SHORTCUTS:
                putCustomAttribute("shortcutCount", count);
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalStateException());
                break;
        }

    }

    /**
     * Returns the fixed value 100 for every instance, whatever the variant.
     */
    @Override
    public int getSendProbability() {
        return 100;
    }
}
