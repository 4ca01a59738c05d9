/*
 * Analytics event with no attributes, named by its class's simple name.
 */
package co.syvizo.m.getpacks.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NoParSecEvent extends AnswersEventBase {
    public NoParSecEvent() {
        super(NoParSecEvent.class.getSimpleName());
    }
}
