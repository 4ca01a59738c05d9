/*
 * Answers analytics event with no extra attributes, identified by passing its own class to the
 * base constructor.
 */
package co.syvizo.m.success.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class SuccessCardLoginClickEvent extends AnswersEventBase
{

    public SuccessCardLoginClickEvent() {
        super(SuccessCardLoginClickEvent.class);
    }
}
