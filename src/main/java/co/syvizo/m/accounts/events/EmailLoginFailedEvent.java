/*
 * Analytics event for a failed email login, named by its simple class name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class EmailLoginFailedEvent extends AnswersEventBase {
    public EmailLoginFailedEvent() {
        super(EmailLoginFailedEvent.class.getSimpleName());
    }
}
