/*
 * Analytics event that carries no data and passes only its own class to the base event.
 */
package co.syvizo.m.home.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class SeenA01Event extends AnswersEventBase {
    public SeenA01Event() {
        super(SeenA01Event.class);
    }
}
