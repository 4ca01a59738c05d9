package co.syvizo.alg.exceptions;

import co.syvizo.alg.VocabularyItem;

/**
 * If the serverId was set, but was associated to no Knowledge in the Database
 */
public class NullKnowledgeInItemException extends RuntimeException {

    /**
     * Unchecked. The item's toString forms the message, and null prints as null.
     */
    public NullKnowledgeInItemException(VocabularyItem vocabularyItem) {
        super("VocabularyItem: " + vocabularyItem);
    }
}
