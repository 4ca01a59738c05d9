/*
 * Possible results of matching an answer, as returned by FuzzyMatch.match.
 */
package co.syvizo.m.checkpoints.data;

public enum CheckpointState {
    CORRECT, INCORRECT, INCONCLUSIVE;
}
