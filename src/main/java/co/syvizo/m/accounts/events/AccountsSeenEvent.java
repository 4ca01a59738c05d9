/*
 * Analytics event for the accounts screen being seen, created by
 * AccountsEventProvider.markActivitySeen; it logs its class name at debug level.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AccountsSeenEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(AccountsSeenEvent.class, true);

    /**
     * Unlike the registration events, this constructor is public.
     */
    public AccountsSeenEvent() {
        super(AccountsSeenEvent.class);

        LOG.d(this.getClass().getSimpleName());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
