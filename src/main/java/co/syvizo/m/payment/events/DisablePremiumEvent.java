/*
 * Answers event with no attributes. The constructor is private, so sendEvent is the only way to
 * build one, and it sends the event immediately.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class DisablePremiumEvent extends AnswersEventBase {

    private DisablePremiumEvent() {
        super(DisablePremiumEvent.class);
    }

    //<editor-fold desc="Factory">

    public static void sendEvent() {
       new DisablePremiumEvent().send();
    }

    //</editor-fold>
}
