/*
 * Analytics event for a successful email login, named by its simple class name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class EmailLoginSuccessEvent extends AnswersEventBase {
    public EmailLoginSuccessEvent() {
        super(EmailLoginSuccessEvent.class.getSimpleName());
    }
}
