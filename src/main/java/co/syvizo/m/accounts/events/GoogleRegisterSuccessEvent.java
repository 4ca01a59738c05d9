/*
 * Analytics event sent when Google registration succeeds; it logs its class name at info level
 * when created.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class GoogleRegisterSuccessEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(GoogleRegisterSuccessEvent.class, true);

    /**
     * Package-private, so only code in this package, such as AccountsEventProvider, can create it.
     */
    GoogleRegisterSuccessEvent() {
        super(GoogleRegisterSuccessEvent.class);

        LOG.i(this.getClass().getSimpleName());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
