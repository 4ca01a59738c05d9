/*
 * Analytics event whose only custom attribute is the given old version number, stored as a string.
 */
package co.syvizo.m.application.database.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class DbUpdateFailEvent extends AnswersEventBase {

    public DbUpdateFailEvent(int oldVersion) {
        super(DbUpdateFailEvent.class);

        this.putCustomAttribute("oldVersion", oldVersion + "");
    }
}
