/*
 * Single-method contract for types that supply an event name string.
 */
package co.syvizo.m.analytics.impl.answers;

public interface AnswerAdapter
{
    public String getEventName();
}
