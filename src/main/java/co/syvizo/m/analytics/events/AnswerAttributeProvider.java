/*
 * Contract for objects that supply an answer attribute name and a number to go with it.
 */
package co.syvizo.m.analytics.events;

public interface AnswerAttributeProvider {

    String getAnswerAttributeName();
    Number tryGetAnswerAttributeNumber();
}
