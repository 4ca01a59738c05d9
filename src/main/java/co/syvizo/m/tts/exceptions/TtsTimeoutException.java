/*
 * Checked exception whose message is the toString of the given puzzle vocabulary round.
 */
package co.syvizo.m.tts.exceptions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public class TtsTimeoutException extends Exception {
    public TtsTimeoutException(PuzzleVocabularyRound round) {
        super(round.toString());
    }
}
