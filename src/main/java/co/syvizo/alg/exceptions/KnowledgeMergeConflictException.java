package co.syvizo.alg.exceptions;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

/**
 * For any case, we cannot merge two knowledge items, where the general stats conflict each other
 */
public class KnowledgeMergeConflictException extends RuntimeException {
    /**
     * Unchecked. start precedes " | " and the knowledge's toString.
     */
    public KnowledgeMergeConflictException(String start, VocabularyKnowledge vocabularyKnowledge) {
        super(start + " | " + vocabularyKnowledge);
    }
}
