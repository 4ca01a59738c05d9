package co.syvizo.alg.exceptions;

import co.syvizo.alg.PuzzleVocabularyRound;

/**
 * If the {@link co.syvizo.alg.VocabularyKnowledge} of a {@link co.syvizo.alg.VocabularyItem} is null <br>
 */
public class NullVocabularyKnowledgeException  extends RuntimeException {
    /**
     * Unchecked. The message prefixes the round with VocabRound, and a null round prints as null.
     */
    public NullVocabularyKnowledgeException(PuzzleVocabularyRound puzzleVocabularyRound) {
        super("VocabRound: " + puzzleVocabularyRound);
    }
}
