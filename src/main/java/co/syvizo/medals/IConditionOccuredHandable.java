package co.syvizo.medals;

import co.syvizo.medals.implementation.IMedal;

/**
 * Methods needed for callback of the condition for a
 * {@link co.syvizo.medals.implementation.IMedal}
 */
public interface IConditionOccuredHandable {
    /**
     * A callback for a condition.
     * Whenever a condition is achieved.
     *
     * @param medal on which the condition was called
     */
    void conditionOccuredCallback(IMedal medal);
}
