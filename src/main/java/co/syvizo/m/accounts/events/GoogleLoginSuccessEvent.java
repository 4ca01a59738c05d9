/*
 * Analytics event for a successful Google login, reported under this class's simple name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class GoogleLoginSuccessEvent extends AnswersEventBase {
    public GoogleLoginSuccessEvent() {
        super(GoogleLoginSuccessEvent.class.getSimpleName());
    }
}
