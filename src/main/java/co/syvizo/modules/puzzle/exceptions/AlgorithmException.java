/*
 * Checked exception whose message embeds the string form of the vocabulary round involved.
 */
package co.syvizo.modules.puzzle.exceptions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class AlgorithmException extends Exception {

    public AlgorithmException(PuzzleVocabularyRound puzzleVocabularyRound) {
        super("Round: " + puzzleVocabularyRound);
    }
}
