/*
 * Analytics event for a failed Facebook login, reported under this class's simple name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class FacebookLoginFailedEvent extends AnswersEventBase {
    public FacebookLoginFailedEvent() {
        super(FacebookLoginFailedEvent.class.getSimpleName());
    }
}
