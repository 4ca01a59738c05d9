/*
 * Analytics event that records a single table name as its only attribute.
 */
package co.syvizo.m.application.database.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TableCreateEvent extends AnswersEventBase {

    public TableCreateEvent(String tableName) {
        super(TableCreateEvent.class);

        this.putCustomAttribute("tableName", tableName);
    }
}
