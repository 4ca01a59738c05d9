package co.syvizo.alg.exceptions;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

/**
 * If the {@link co.syvizo.alg.VocabularyKnowledge#getLastQuestioned()} was never updated, another inner changed
 */
public class KnowledgeDataInconsistentException extends RuntimeException{

    /**
     * Joins the text and the knowledge with " | ", e.g. "stale | " followed by the knowledge's
     * toString.
     */
    public KnowledgeDataInconsistentException(String message, VocabularyKnowledge knowledge) {
        super(message + " | " + knowledge);
    }
}
