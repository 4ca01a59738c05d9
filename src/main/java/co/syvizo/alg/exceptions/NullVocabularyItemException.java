/*
 * Unchecked exception whose message is the given object's string form, after a label that names
 * what kind of object it is.
 */
package co.syvizo.alg.exceptions;

import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.VocabularyKnowledge;
import co.syvizo.alg.VocabularyPackItem;

public class NullVocabularyItemException extends RuntimeException{

    public NullVocabularyItemException(PuzzleVocabularyRound puzzleVocabularyRound) {
        super("PuzzleVocabularyRound: " + puzzleVocabularyRound);
    }

    public NullVocabularyItemException(VocabularyPackItem vocabularyPackItem) {
        super("VocabularyPackItem:" + vocabularyPackItem);
    }

    public NullVocabularyItemException(VocabularyKnowledge vocabularyKnowledge) {
        super("VocabularyKnowledge: " + vocabularyKnowledge);
    }

    /**
     * The compiler picks this overload only when the argument's static type matches none of the
     * three typed constructors, and the message then gets the generic "Source" label.
     */
    public NullVocabularyItemException(Object source) {
        super("Source: " + source);
    }
}
