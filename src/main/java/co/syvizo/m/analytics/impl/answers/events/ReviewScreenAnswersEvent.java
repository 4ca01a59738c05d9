/*
 * Builds a ReviewScreen analytics event carrying the given action under the ACTION attribute.
 */
package co.syvizo.m.analytics.impl.answers.events;

public class ReviewScreenAnswersEvent extends AnswersEventBase {
    public ReviewScreenAnswersEvent(String action) {
        super("ReviewScreen");
        putCustomAttribute("ACTION", action);
    }
}
