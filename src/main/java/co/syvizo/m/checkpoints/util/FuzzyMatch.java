package co.syvizo.m.checkpoints.util;

import co.syvizo.m.checkpoints.data.CheckpointState;

/**
 * Implementations compare two strings and report CORRECT, INCORRECT or INCONCLUSIVE.
 */
public interface FuzzyMatch {

    /**
     * Returns if given strings match each other
     * @param inString1 A String
     * @param inString2 The second String
     * @return The State are both are given Strings
     */
    CheckpointState match(String inString1, String inString2);

}
