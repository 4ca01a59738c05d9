/*
 * Analytics event for a failed Google login, named by its simple class name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class GoogleLoginFailedEvent extends AnswersEventBase {
    public GoogleLoginFailedEvent() {
        super(GoogleLoginFailedEvent.class.getSimpleName());
    }
}
