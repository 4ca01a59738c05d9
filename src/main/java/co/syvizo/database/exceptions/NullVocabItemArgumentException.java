package co.syvizo.database.exceptions;

import co.syvizo.database.model.PuzzleVocabularyRound;

public class NullVocabItemArgumentException extends Exception {
    public NullVocabItemArgumentException(PuzzleVocabularyRound puzzleVocabularyRound) {
        // A null round yields a fixed marker message instead of a NullPointerException.
        super(puzzleVocabularyRound != null ? puzzleVocabularyRound.toString() : "puzzleVocabularyRound_NULL");
    }
}
