/*
 * Analytics event with no custom attributes, named after its own class and reporting a send
 * probability of 10.
 */
package co.syvizo.m.application.interval.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class IntervalReceiverEvent extends AnswersEventBase {
    public IntervalReceiverEvent() {
        super(IntervalReceiverEvent.class);
    }

    @Override
    public int getSendProbability() {
        return 10;
    }
}
