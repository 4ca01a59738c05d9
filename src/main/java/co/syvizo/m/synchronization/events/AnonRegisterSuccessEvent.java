/*
 * Analytics event named after its own class that records how long an anonymous registration took,
 * in milliseconds, plus a fixed version attribute.
 */
package co.syvizo.m.synchronization.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AnonRegisterSuccessEvent extends AnswersEventBase {
    public AnonRegisterSuccessEvent(long durationInMilliSeconds) {
        super(AnonRegisterSuccessEvent.class.getSimpleName());
        putCustomAttribute("Version", "4.9.913");
        putCustomAttribute("Duration", Long.valueOf(durationInMilliSeconds));
    }
}
