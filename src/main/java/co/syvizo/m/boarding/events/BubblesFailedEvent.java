/*
 * Analytics event recording why a bubbles step failed, storing the cause's enum constant name
 * under the Cause key.
 */
package co.syvizo.m.boarding.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesFailedEvent extends AnswersEventBase {
    public BubblesFailedEvent(BubblesFailCause cause) {
        super(BubblesFailedEvent.class.getSimpleName());

        putCustomAttribute("Cause", cause.name());
    }
}
