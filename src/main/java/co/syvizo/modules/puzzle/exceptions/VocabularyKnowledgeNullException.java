/*
 * Checked exception whose message is the involved vocabulary round's string form after a fixed
 * prefix.
 */
package co.syvizo.modules.puzzle.exceptions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class VocabularyKnowledgeNullException extends Exception {

    public VocabularyKnowledgeNullException(PuzzleVocabularyRound puzzleVocabularyRound) {
        super("VocabRound: " + puzzleVocabularyRound);
    }
}
