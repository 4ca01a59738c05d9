/*
 * Unchecked exception with three constructors, each labelling the message by the kind of source it
 * receives.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class NullVocabularyItemException extends RuntimeException {

    public NullVocabularyItemException(VocabularyPackItem item) {
        super("VocabularyPackItem:" + item);
    }

    public NullVocabularyItemException(PuzzleVocabularyRound r) {
        super("PuzzleVocabularyRound: " + r);
    }

    /**
     * A bare null argument is ambiguous between the two typed overloads and needs a cast to pick
     * one.
     */
    public NullVocabularyItemException(Object source) {
        super("Source: " + source);
    }
}
