package co.syvizo.modules.checkpoints.data;

/**
 * States of a checkpoint answer; FuzzyMatch only ever returns correct, incorrect or inconclusive.
 */
public enum CheckpointState {
    input,
    correct,
    incorrect,
    /**
     * wrong answer but could be accepted based on the fuzzy logic
     */
    inconclusive,
    finished
}
