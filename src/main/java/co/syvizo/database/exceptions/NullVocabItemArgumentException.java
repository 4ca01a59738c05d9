/*
 * Checked exception whose message is the round's toString, or a fixed placeholder when the round
 * is null, so building it never dereferences null.
 */
package co.syvizo.database.exceptions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class NullVocabItemArgumentException extends Exception {
    public NullVocabItemArgumentException(PuzzleVocabularyRound puzzleVocabularyRound) {
        super(puzzleVocabularyRound != null ? puzzleVocabularyRound.toString() : "puzzleVocabularyRound_NULL");
    }
}
