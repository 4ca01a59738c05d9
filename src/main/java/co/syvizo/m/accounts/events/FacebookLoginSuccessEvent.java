/*
 * Analytics event for a successful Facebook login, reported under this class's simple name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class FacebookLoginSuccessEvent extends AnswersEventBase {
    public FacebookLoginSuccessEvent() {
        super(FacebookLoginSuccessEvent.class.getSimpleName());
    }
}
