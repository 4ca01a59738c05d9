/*
 * The states of the rating dialog, each with a fixed integer id so that a state can be stored as a
 * number and read back with byId.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum RatingDialogState {
    NOTHING(0),
    SEEN(1),
    CANCELED(2),
    RATED(3);

    /**
     * The id is set explicitly rather than taken from ordinal(), so reordering the constants does
     * not change stored values.
     */
    public final int id;

    private RatingDialogState(int id) {
        this.id = id;
    }

    /**
     * This does a linear scan of values(). An unknown id such as 7 is logged and reported, and
     * NOTHING is returned rather than an exception being thrown.
     */
    public static RatingDialogState byId(int id) {
        RatingDialogState[] allStates = RatingDialogState.values();

        for (RatingDialogState currentState : allStates) {
            if (currentState.id == id) {
                return currentState;
            }
        }

        IllegalArgumentException illegalArgumentException = new IllegalArgumentException("No type found for id: " + id);
        ExceptionHandler.logAndSendException(illegalArgumentException);
        return NOTHING;
    }
}
