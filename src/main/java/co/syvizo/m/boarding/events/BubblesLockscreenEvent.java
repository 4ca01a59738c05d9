/*
 * Analytics event with no attributes, named by passing its class to the base constructor.
 */
package co.syvizo.m.boarding.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesLockscreenEvent extends AnswersEventBase {

    public BubblesLockscreenEvent() {
        super(BubblesLockscreenEvent.class);
    }
}
