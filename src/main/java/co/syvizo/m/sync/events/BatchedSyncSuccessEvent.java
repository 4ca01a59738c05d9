/*
 * An analytics event for a finished batched sync. It records the result code as "E_<code>" and the
 * success count, and it records the total count under a key that depends on its range.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BatchedSyncSuccessEvent extends AnswersEventBase
{
    public BatchedSyncSuccessEvent(int resultCode, long count, long successCount)
    {
        super(BatchedSyncSuccessEvent.class);

        String executeValue = "E_" + resultCode;
        this.putCustomAttribute("executedOk", executeValue);

        this.putCustomAttribute("successCount", successCount);

        // For example, a count of 50 goes under "hundred". A count of exactly 10, 100, or 1000 or
        // more is not recorded, and negative counts fall under "ten".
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
