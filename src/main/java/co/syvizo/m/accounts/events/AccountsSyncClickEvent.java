/*
 * Analytics event for a sync click, named by its class's simple name.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AccountsSyncClickEvent extends AnswersEventBase {
    public AccountsSyncClickEvent() {
        super(AccountsSyncClickEvent.class.getSimpleName());
    }
}
