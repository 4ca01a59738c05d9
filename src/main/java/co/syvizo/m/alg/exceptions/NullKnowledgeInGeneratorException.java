/*
 * Checked exception whose message carries the given knowledge count.
 */
package co.syvizo.m.alg.exceptions;

public class NullKnowledgeInGeneratorException extends Exception {

    public NullKnowledgeInGeneratorException(long knowledgeCount) {
        super("KnowledgeCount: " + knowledgeCount);
    }
}
