/*
 * Checked exception whose message carries the string form of the given VocabularyKnowledge.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

public class InvalidVocabKnowledgeException extends Exception {

    public InvalidVocabKnowledgeException(VocabularyKnowledge v) {
        super("VocabularyKnowledge: " + v);
    }
}
