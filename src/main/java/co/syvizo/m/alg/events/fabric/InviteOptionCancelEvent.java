/*
 * Analytics event with no custom attributes of its own; it only passes its own class to the base
 * constructor.
 */
package co.syvizo.m.alg.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class InviteOptionCancelEvent extends AnswersEventBase {
    public InviteOptionCancelEvent() {
        super(InviteOptionCancelEvent.class);
    }
}
