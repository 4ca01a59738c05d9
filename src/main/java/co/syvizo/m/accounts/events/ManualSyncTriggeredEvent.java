/*
 * Analytics event sent when the user starts a manual sync, right after AccountsEventProvider
 * records the start time; it logs its class name at info level.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ManualSyncTriggeredEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ManualSyncTriggeredEvent.class, true);

    ManualSyncTriggeredEvent() {
        super(ManualSyncTriggeredEvent.class);

        LOG.i(this.getClass().getSimpleName());

    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
