package co.syvizo.alg.exceptions;

import co.syvizo.alg.VocabularyKnowledge;

/**
 * If we want to apply a {@link VocabularyKnowledge} from the server, {@link VocabularyKnowledge#isValid()} found it broken!
 */
public class InvalidVocabKnowledgeException extends Exception {

    /**
     * Checked. A null knowledge still yields a message, printed as null.
     */
    public InvalidVocabKnowledgeException(VocabularyKnowledge vocabularyKnowledge) {
        super("" + "VocabularyKnowledge: " + vocabularyKnowledge);
    }
}
