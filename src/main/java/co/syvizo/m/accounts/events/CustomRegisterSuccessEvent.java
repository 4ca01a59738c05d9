/*
 * Analytics event sent when custom registration succeeds; it logs its class name at info level
 * when created.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CustomRegisterSuccessEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(CustomRegisterSuccessEvent.class, true);

    /**
     * Package-private, so only code in this package, such as AccountsEventProvider, can create it.
     */
    CustomRegisterSuccessEvent() {
        super(CustomRegisterSuccessEvent.class);

        LOG.i(this.getClass().getSimpleName());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
