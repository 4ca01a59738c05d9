/*
 * Lists the states of a flash card. ACTIVE and EVENT_INPUT count as active and accept input, while
 * ACTIVATING counts as performing.
 */
package co.syvizo.modules.puzzle.data;

public enum  FlashCardState {
    DEACTIVATED,
    EVENT_INPUT,
    ACTIVE,
    ACTIVATING;

    /**
     * Input is accepted in exactly the active states.
     */
    public static boolean isInputState(FlashCardState currentState) {
        return FlashCardState.isActiveState(currentState);
    }

    public static boolean isActiveState(FlashCardState currentState) {
        return currentState != ACTIVATING && (currentState == ACTIVE || currentState == EVENT_INPUT);
    }

    public static boolean isInPerformingState(FlashCardState currentState) {
        return currentState == ACTIVATING;
    }
}
