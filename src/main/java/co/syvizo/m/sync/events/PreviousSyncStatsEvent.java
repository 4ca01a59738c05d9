/*
 * An analytics event that describes a stored DatabaseSynchronization record by its id, its amount
 * and a duration bucket.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.util.Duration;

public class PreviousSyncStatsEvent extends AnswersEventBase
{
    public PreviousSyncStatsEvent(DatabaseSynchronization databaseSynchronization)
    {
        super(PreviousSyncStatsEvent.class);

        // The record's id is sent as "total".
        this.putCustomAttribute("total", databaseSynchronization.getId());
        this.putCustomAttribute("countPerSync", databaseSynchronization.getAmount());

        // The raw duration is mapped to a Duration constant and sent by its name rather than as a
        // number.
        Duration duration = Duration.fromDuration(databaseSynchronization.getDuration());
        this.putCustomAttribute("duration", duration.name());
    }
}
