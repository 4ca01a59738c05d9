/*
 * Checked exception whose message is the round's string form; a null round prints as "null".
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class SolutionItemZeroException extends Exception {
    public SolutionItemZeroException(PuzzleVocabularyRound solutionRound) {
        super("" + solutionRound);
    }
}
