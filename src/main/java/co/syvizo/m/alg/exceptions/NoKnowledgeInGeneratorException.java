/*
 * Checked exception whose message reports the knowledge count passed by the caller.
 */
package co.syvizo.m.alg.exceptions;

public class NoKnowledgeInGeneratorException extends Exception {

    public NoKnowledgeInGeneratorException(long knowledgeCount) {
        super("KnowledgeCount: " + knowledgeCount);
    }
}
