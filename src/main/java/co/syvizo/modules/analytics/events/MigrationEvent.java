/*
 * Marks the start and end of a migration under the Migration category. The finish event carries
 * the elapsed time in whole seconds.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class MigrationEvent extends EventBase {

    private enum Action {
        showMigration, finishedMigration
    }


    // ------------------------------------------------
    // Methods
    // ------------------------------------------------

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Migration;
    }

    public void logStart() {
        doRaise(Action.showMigration);
    }

    public void logFinish(long duration) {
        // Integer division truncates, so 2999 ms is reported as 2 seconds.
        int seconds = (int) (duration / 1000);
        // The label is explicitly null, so the seconds value is the only data on this event.
        doRaise(Action.finishedMigration, null, seconds);
    }

}
