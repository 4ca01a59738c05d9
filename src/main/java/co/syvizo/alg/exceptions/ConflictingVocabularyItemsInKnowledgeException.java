package co.syvizo.alg.exceptions;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

/**
 * If any inner item of VocabularyKnowledge points to a different VocabularyItem than to another inner one
 */
public class ConflictingVocabularyItemsInKnowledgeException extends RuntimeException {

    /**
     * Unchecked. The message embeds the knowledge's toString, and a null knowledge prints as null.
     */
    public ConflictingVocabularyItemsInKnowledgeException(VocabularyKnowledge vocabularyKnowledge) {
        super("VocabularyKnowledge: " + vocabularyKnowledge);
    }
}
