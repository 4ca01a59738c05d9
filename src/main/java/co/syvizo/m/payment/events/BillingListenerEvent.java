/*
 * Answers event recording the Listener value as a string in the "listener" attribute; a null
 * listener is recorded as "null".
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BillingListenerEvent extends AnswersEventBase {

    public BillingListenerEvent(Listener listener) {
        super(BillingListenerEvent.class);
        putCustomAttribute("listener", listener + "");
    }

    public enum Listener {
        Gone,
        Present
    }

}
