package co.syvizo.m.learnometer.goal;

/**
 * Possible goal states,
 * Used by LearnOMeter.
 */
public enum GoalState {
    /**
     * Constant order fixes the ordinals, so reordering changes any value derived from ordinal().
     */
    UNDEFINED_ERROR,
    HAS_VALUE,
    NO_SOLVES_WITH_UNLEARNED,
    TOO_EARLY_TO_CALCULATE,
    ZERO_VALUE,
}
