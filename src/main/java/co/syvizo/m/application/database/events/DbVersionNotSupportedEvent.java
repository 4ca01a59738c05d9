/*
 * Analytics event with no custom attributes; the class alone identifies it.
 */
package co.syvizo.m.application.database.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class DbVersionNotSupportedEvent extends AnswersEventBase {

    public DbVersionNotSupportedEvent() {
        super(DbVersionNotSupportedEvent.class);
    }
}
