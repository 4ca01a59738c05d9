package co.syvizo.m.keyboardgame.views;

import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;

/**
 * Callbacks for the lifecycle of a keyboard game round.
 */
public interface KeyboardGameListener {
    /*** Called whenever a new round starts */
    void onRoundStarted(PuzzleCheckpointRound round);

    /*** Called whenever the user answered a round correctly */
    void onRoundCorrect(PuzzleCheckpointRound roundStored);

    /*** Called whenever the user answered incorrectly */
    void onRoundIncorrect(PuzzleCheckpointRound roundStored);

    /*** Called whenever the round was finished */
    void onRoundFinished();

    void onSkip();

    /**
     * Receives the round once it has been written to the database.
     */
    void onWrittenToDb(PuzzleCheckpointRound round);
}
