/*
 * Analytics event sent when custom registration fails; it logs its class name at warning level
 * when created.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CustomRegisterFailedEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(CustomRegisterFailedEvent.class, true);

    /**
     * Package-private, so only code in this package, such as AccountsEventProvider, can create it.
     */
    CustomRegisterFailedEvent() {
        super(CustomRegisterFailedEvent.class);

        LOG.w(this.getClass().getSimpleName());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
