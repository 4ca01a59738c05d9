package co.syvizo.m.boarding.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Track, which Pack the user has been introduced on bubbles.
 */
public class BubblesWithPackEvent extends AnswersEventBase {
    public BubblesWithPackEvent(int packIdFromIntent) {
        super(BubblesWithPackEvent.class.getSimpleName());

        // Sent as a prefixed string, e.g. pack 42 becomes P_42.
        putCustomAttribute("PackId", "P_" + packIdFromIntent);
    }
}
