/*
 * Checked exception whose message contains the string form of the given VocabularyKnowledge.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

public class ZeroItemIdInVocabKnowledgeException extends Exception {

    public ZeroItemIdInVocabKnowledgeException(VocabularyKnowledge v) {
        super("VocabularyKnowledge: " + v);
    }
}
