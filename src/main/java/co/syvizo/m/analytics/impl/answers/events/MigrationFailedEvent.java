/*
 * Builds a MigrationFailedEvent for Answers from the failed step, its own and total durations, and
 * an optional exception. Each duration is bucketed through EventDuration.forDuration against the
 * step.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.migration.MigrationStep;

public class MigrationFailedEvent extends FabricEventBase {

    /**
     * Static and never reset, so the count runs across every instance built in the process.
     */
    private static int instanceCounter = 0;

    public MigrationFailedEvent(MigrationStep step, Exception ex, long totalDuration, long duration) {
        super("MigrationFailedEvent");
        putCustomAttribute("Step", step.name());
        putCustomAttribute("Step_Duration", EventDuration.forDuration(duration, step).getStringValue());
        putCustomAttribute("Total_Duration", EventDuration.forDuration(totalDuration, step).getStringValue());

        // Post-increment, so the first event gets C_0 and the next gets C_1.
        putCustomAttribute("Instance_Count", "C_" + instanceCounter++);

        // Without an exception, only the step, duration and count attributes are sent. A null
        // message omits just the Message attribute.
        if (ex != null) {
            putCustomAttribute("Exception", ex.getClass().getSimpleName());
            if (ex.getMessage() != null) {
                putCustomAttribute("Message", ex.getMessage());
            }
        }
    }

    @Override
    public boolean shouldSend() {
        return true;
    }
}
