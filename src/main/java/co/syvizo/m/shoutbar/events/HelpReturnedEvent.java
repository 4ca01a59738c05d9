/*
 * Analytics event with no fields, identified by its own class.
 */
package co.syvizo.m.shoutbar.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class HelpReturnedEvent extends AnswersEventBase {

    public HelpReturnedEvent() {
        super(HelpReturnedEvent.class);
    }
}
