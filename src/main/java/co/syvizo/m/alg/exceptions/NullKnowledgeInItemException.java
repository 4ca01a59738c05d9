/*
 * Unchecked exception whose message holds the string form of the given VocabularyItem.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.VocabularyItem;

public class NullKnowledgeInItemException extends RuntimeException {
    public NullKnowledgeInItemException(VocabularyItem vocabularyItem) {
        super("VocabularyItem: " + vocabularyItem);
    }
}
