/*
 * Answers event sent by AnswersEventBase.send() to name an event class that is missing from
 * checkedEvents.
 */
package co.syvizo.m.analytics.impl.answers.events;

public class UncheckedEvent_1001 extends AnswersEventBase
{
    public UncheckedEvent_1001(Class eventClass)
    {
        super(UncheckedEvent_1001.class);
        putCustomAttribute("eventClass", eventClass.getSimpleName());
    }
}
