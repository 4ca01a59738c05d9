/*
 * Analytics event for a pack whose author and content kind repair failed.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AuthorContentKindFixErrorEvent extends AnswersEventBase {

    public AuthorContentKindFixErrorEvent(int packId, String androidId) {
        super(AuthorContentKindFixErrorEvent.class);

        // Pack 42 is recorded as "P_42".
        this.putCustomAttribute("PackId", "P_" + packId);
        this.putCustomAttribute("AndroidId", androidId);
    }
}
