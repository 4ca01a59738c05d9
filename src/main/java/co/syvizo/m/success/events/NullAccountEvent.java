/*
 * Answers analytics event with no extra attributes, identified by passing its own class to the
 * base.
 */
package co.syvizo.m.success.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NullAccountEvent extends AnswersEventBase
{

    public NullAccountEvent() {
        super(NullAccountEvent.class);
    }
}
