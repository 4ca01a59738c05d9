/*
 * Answers event recording certId and withName, with the boolean stored as the string "true" or
 * "false".
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentLinkEvent extends AnswersEventBase {

    public PaymentLinkEvent(String certId, boolean withName){
        super(PaymentLinkEvent.class);

        putCustomAttribute("certId", certId);
        putCustomAttribute("withName", withName +"");
    }
}
