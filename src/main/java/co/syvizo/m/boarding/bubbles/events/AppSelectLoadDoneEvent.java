/*
 * Analytics event storing the given long as its "duration" attribute, with the base class's send
 * probability left unchanged.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppSelectLoadDoneEvent extends AnswersEventBase {

    public AppSelectLoadDoneEvent(long duration) {
        super(AppSelectLoadDoneEvent.class);

        putCustomAttribute("duration", duration);
    }
}
