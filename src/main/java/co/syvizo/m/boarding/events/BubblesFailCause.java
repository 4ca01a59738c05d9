/*
 * Reasons a bubbles flow can fail, stored by constant name in BubblesFailedEvent.
 */
package co.syvizo.m.boarding.events;

public enum BubblesFailCause {
    NO_INTERNET, OTHER_ERROR
}
