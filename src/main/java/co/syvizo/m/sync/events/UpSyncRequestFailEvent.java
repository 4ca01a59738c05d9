/*
 * An analytics event for a failed up-sync request. It reports the request's table name and the
 * number of entities.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;

public class UpSyncRequestFailEvent extends AnswersEventBase
{
    public UpSyncRequestFailEvent(UpSyncRequestBase<?, ?> upSyncRequestBase, int entityAmount)
    {
        super(UpSyncRequestFailEvent.class);
        this.putCustomAttribute("Table", upSyncRequestBase.getTableName());
        this.putCustomAttribute("Count", entityAmount);
    }

    @Override
    public int getSendProbability()
    {
        return 1;
    }
}
