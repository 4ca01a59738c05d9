/*
 * An attribute-less analytics event, identified to its base class only by this class.
 */
package co.syvizo.m.application.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppUpdateEvent extends AnswersEventBase {
    public AppUpdateEvent() {
        super(AppUpdateEvent.class);
    }
}
