/*
 * Analytics event for a scope init request that records the item count and its last digit as text,
 * so 47 gives a countSlotted of 7.
 */
package co.syvizo.m.practice.scope.events.answers;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.practice.scope.ScopeInitRequest;

public class ScopeInitRequestEvent extends AnswersEventBase {

    public ScopeInitRequestEvent(int itemCount) {
        super(ScopeInitRequest.class);

        this.putCustomAttribute("initCount", itemCount);
        this.putCustomAttribute("countSlotted", "" + (itemCount % 10));
    }
}
