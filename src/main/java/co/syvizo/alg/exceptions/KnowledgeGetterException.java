package co.syvizo.alg.exceptions;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

/**
 * If the {@link VocabularyKnowledge} got a broken value, which has to be a bug in our code, since this value is not changed from outside
 */
public class KnowledgeGetterException extends Exception {
    /**
     * Checked. The message lists the getter value, the knowledge and the item in that order, with
     * null printed as null.
     */
    public KnowledgeGetterException(String value, VocabularyKnowledge knowledge, VocabularyItem item) {
        super("GETTER: " + value + " KNOWLEDGE: " + knowledge + " ITEM:" + item);
    }
}
