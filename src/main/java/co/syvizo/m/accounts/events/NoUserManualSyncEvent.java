/*
 * Analytics event with no attributes or logging; it has no override, so it keeps the base class
 * send probability.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NoUserManualSyncEvent extends AnswersEventBase {

    public NoUserManualSyncEvent() {
        super(NoUserManualSyncEvent.class);
    }

}
