/*
 * Analytics event that records a table name and a column name as two string attributes.
 */
package co.syvizo.m.application.database.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TableAddColumnEvent extends AnswersEventBase {

    public TableAddColumnEvent(String tableName, String columnName) {
        super(TableAddColumnEvent.class);
        this.putCustomAttribute("tableName", tableName);
        this.putCustomAttribute("columnName", columnName);

    }
}
