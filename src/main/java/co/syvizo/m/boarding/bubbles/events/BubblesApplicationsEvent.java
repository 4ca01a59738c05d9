/*
 * Builds an event that records a count twice: once under "Count" and once under a key chosen by
 * the loading-screen strategy's variant. Its send probability is fixed at 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class BubblesApplicationsEvent extends BubblesEventBase
{
    public BubblesApplicationsEvent(int count, LoadingScreenStrategy strategy) {
        super(BubblesApplicationsEvent.class);

        putCustomAttribute("Count", count);

        // For example, a SHORTCUTS strategy with count 3 yields Count=3 and shortcutCount=3. The
        // strategy must be non-null because getVariant is called on it directly.
        switch (strategy.getVariant())
        {
            case ALIAS:
                putCustomAttribute("aliasCount", count);
                break;

            case SHORTCUTS:
                putCustomAttribute("shortcutCount", count);
                break;

            case PROCESS_MONITORING:
                putCustomAttribute("processCount", count);
                break;

            case COMPANION:
                putCustomAttribute("childAppCount", count);
                break;

            // Any other variant reports an IllegalStateException through ExceptionHandler and
            // leaves only the Count attribute, while the constructor still completes normally.
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException());
                break;
        }
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
