/*
 * Analytics event with no attributes; only its class identifies it.
 */
package co.syvizo.m.learnometer.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NoSmViewDataEvent extends AnswersEventBase {

    public NoSmViewDataEvent() {
        super(NoSmViewDataEvent.class);
    }
}
