/*
 * Analytics event that records the cleared table's model class by its simple name.
 */
package co.syvizo.m.application.database.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TableClearedEvent extends AnswersEventBase {

    public TableClearedEvent(Class tableClass) {
        super(TableClearedEvent.class);
        putCustomAttribute("tableClass", tableClass.getSimpleName());
    }
}
