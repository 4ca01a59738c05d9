/*
 * Analytics event for a rejected pack, storing the id with a P_ prefix, so pack 7 is logged as
 * P_7.
 */
package co.syvizo.m.boarding.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class RejectUtmBubblesPackEvent extends AnswersEventBase {
    public RejectUtmBubblesPackEvent(int packId) {
        super(RejectUtmBubblesPackEvent.class.getSimpleName());

        putCustomAttribute("PackId", "P_" + packId);
    }
}
