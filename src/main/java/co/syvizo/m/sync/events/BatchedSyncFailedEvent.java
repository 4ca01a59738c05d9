/*
 * An analytics event for a failed batched sync. It records the error code as "E_<code>" and
 * records the item count under a key that depends on its range.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BatchedSyncFailedEvent extends AnswersEventBase
{
    public BatchedSyncFailedEvent(int errorCode, long count)
    {
        super(BatchedSyncFailedEvent.class);

        String executeValue = "E_" + errorCode;
        this.putCustomAttribute("executedOk", executeValue);

        // The ranges are below 10 under "ten", 11 to 99 under "hundred", and 101 to 999 under
        // "thousand". A count of exactly 10, 100, or 1000 or more gets no count attribute.
        if (count < 10)
        {
            this.putCustomAttribute("ten", count);
        }

        if (10 < count && count < 100)
        {
            this.putCustomAttribute("hundred", count);
        }

        if (100 < count && count < 1000)
        {
            this.putCustomAttribute("thousand", count);
        }
    }

    @Override
    public int getSendProbability()
    {
        return 1;
    }
}
