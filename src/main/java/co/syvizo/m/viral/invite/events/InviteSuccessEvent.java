/*
 * An Answers event named after this class that carries the invitation id as the custom attribute
 * "invitationId".
 */
package co.syvizo.m.viral.invite.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class InviteSuccessEvent extends AnswersEventBase {

    public InviteSuccessEvent(String invitationId) {
        super(InviteSuccessEvent.class);
        this.putCustomAttribute("invitationId", invitationId);
    }
}
