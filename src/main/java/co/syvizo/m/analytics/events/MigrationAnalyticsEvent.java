/*
 * Reports migration progress under the migration category. Start and finish are raised through the
 * base class's doRaise. A failure is not raised here; it is handed to the UnifiedAnalytics
 * singleton as a separate MigrationFailedEvent. Instances come only from create().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.migration.answers_event.MigrationFailedEvent;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.application.migration.updatehelper.MigrationStep;

public class MigrationAnalyticsEvent extends AnalyticsEventBase {

    public enum Action {
        showMigration,
        finishedMigration
    }

    private MigrationAnalyticsEvent() {
    }

    public static MigrationAnalyticsEvent create() {
        return new MigrationAnalyticsEvent();
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Migration;
    }

    public void logStart() {
        doRaise(Action.showMigration);
    }

    public void logFinish(long totalDurationInMs) {
        // Integer division truncates milliseconds to whole seconds, so 2999 ms becomes 2. The
        // label slot is passed as null.
        int durationInSecond = (int) (totalDurationInMs / 1000);
        doRaise(Action.finishedMigration, null, durationInSecond);
    }

    public void logFail(MigrationStep currentStep, Exception e, long totalDuration, long lastStepDuration) {
        UnifiedAnalytics.getInstance().handle(new MigrationFailedEvent(currentStep, e, totalDuration, lastStepDuration));
    }

}
