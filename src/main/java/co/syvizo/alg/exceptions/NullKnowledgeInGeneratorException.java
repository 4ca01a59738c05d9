package co.syvizo.alg.exceptions;

/**
 * If Knowledge is null while trying to invoke generator
 */
public class NullKnowledgeInGeneratorException extends Exception {

    /**
     * The count appears in the message, e.g. "KnowledgeCount: 0".
     */
    public NullKnowledgeInGeneratorException(long knowledgeCount) {
        super("KnowledgeCount: " + knowledgeCount);
    }
}
