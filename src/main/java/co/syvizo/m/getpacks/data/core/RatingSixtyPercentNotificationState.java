/*
 * The states of the notification shown at the sixty-percent point for rating. Each state has a
 * fixed integer id, and byId turns a stored number back into a state.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum RatingSixtyPercentNotificationState {
    NOTHING(0),
    NOTIFIED(1),
    CLICKED(2),
    CANCELED(3),
    DISMISSED(4),
    RATED(5);

    /**
     * The ids 0 to 5 are given explicitly, so they stay stable if the constants are reordered.
     */
    public final int id;

    private RatingSixtyPercentNotificationState(int id) {
        this.id = id;
    }

    /**
     * Matches by id across all values. Any id outside 0 to 5 is reported through ExceptionHandler
     * and falls back to NOTHING instead of failing.
     */
    public static RatingSixtyPercentNotificationState byId(int id) {
        RatingSixtyPercentNotificationState[] allStates = RatingSixtyPercentNotificationState.values();

        for (RatingSixtyPercentNotificationState currentState : allStates) {
            if (currentState.id == id) {
                return currentState;
            }
        }

        IllegalArgumentException illegalArgumentException = new IllegalArgumentException("No type found for id: " + id);
        ExceptionHandler.logAndSendException(illegalArgumentException);
        return NOTHING;
    }
}
