/*
 * Creates an analytics event named by the given string and adds nothing to AnswersEventBase.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Basic implementation of AnswersEventBase
 */
public class GenericFailedEvent extends AnswersEventBase {
    public GenericFailedEvent(String eventName) {
        super(eventName);
    }
}
