/*
 * Fieldless event that passes its own class to AnswersEventBase.
 */
package co.syvizo.m.application.event;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class DatabaseInitEvent extends AnswersEventBase
{
    public DatabaseInitEvent()
    {
        super(DatabaseInitEvent.class);
    }
}
