/*
 * Analytics event that holds the table name of an up-sync request and a record count. Its send is
 * overridden to do nothing, so building and sending one reports nothing.
 */
package co.syvizo.m.synchronization.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;

public class UpSyncRequestSuccessEvent extends AnswersEventBase {

    public UpSyncRequestSuccessEvent(UpSyncRequest<?, ?> request, int count) {
        // Unlike the sibling events, this passes the Class itself to the base constructor rather
        // than its simple name.
        super(UpSyncRequestSuccessEvent.class);

        putCustomAttribute("Table", request.getTableName());
        putCustomAttribute("Count", Integer.valueOf(count));
    }

    @Override
    public void send() {
        // Sending is disabled for this event
    }
}
