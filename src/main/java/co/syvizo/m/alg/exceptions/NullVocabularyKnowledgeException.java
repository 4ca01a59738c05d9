/*
 * Unchecked exception whose message holds the string form of the given PuzzleVocabularyRound.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class NullVocabularyKnowledgeException extends RuntimeException {

    public NullVocabularyKnowledgeException(PuzzleVocabularyRound round) {
        super("VocabRound: " + round);
    }
}
