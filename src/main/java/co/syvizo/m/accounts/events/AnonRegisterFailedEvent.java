/*
 * Analytics event sent when anonymous registration fails; it logs its class name at warning level
 * when created.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AnonRegisterFailedEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(AnonRegisterFailedEvent.class, true);

    /**
     * Package-private, so only code in this package, such as AccountsEventProvider, can create it.
     */
    AnonRegisterFailedEvent() {
        super(AnonRegisterFailedEvent.class);

        LOG.w(this.getClass().getSimpleName());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
