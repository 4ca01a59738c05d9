/*
 * Checked exception carrying only the caller's description of a parsing failure.
 */
package co.syvizo.modules.synchronization.exceptions;

public class VocabularyKnowledgeParsingException extends Exception {
    public VocabularyKnowledgeParsingException(String details) {
        super(details);
    }
}
