/*
 * Analytics event that records the duration in three forms plus the pool's target version as a
 * string.
 */
package co.syvizo.m.application.database.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.database.DatabaseUpdatePool;
import co.syvizo.m.application.util.Duration;

public class DbUpdateSuccessEvent extends AnswersEventBase {

    public DbUpdateSuccessEvent(DatabaseUpdatePool updatePool, Duration duration) {
        // This passes the simple class name as a string, where the sibling events pass the Class
        // itself.
        super(DbUpdateSuccessEvent.class.getSimpleName());

        putCustomAttribute("Duration", duration.getStringValue());
        putCustomAttribute("Seconds", duration.getSeconds());
        putCustomAttribute("FullSec", duration.getStringFullSeconds());

        this.putCustomAttribute("targetVersion", updatePool.targetVersion + "");
    }
}
