package co.syvizo.modules.puzzle.exceptions;

import co.syvizo.database.model.PuzzleVocabularyRound;

public class AlgorithmException extends Exception {

    /**
     * A null round gives the message "Round: null".
     */
    public AlgorithmException(PuzzleVocabularyRound puzzleVocabularyRound) {
        super("Round: " + puzzleVocabularyRound);
    }
}
