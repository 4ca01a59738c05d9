/*
 * Checked exception carrying only a caller-supplied detail message.
 */
package co.syvizo.m.synchronization.exceptions;

public class VocabularyKnowledgeParsingException extends Exception {
    public VocabularyKnowledgeParsingException(String detailMessage) {
        super(detailMessage);
    }
}
