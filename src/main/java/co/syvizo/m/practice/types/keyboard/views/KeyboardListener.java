/*
 * Callback contract for keyboard rounds; each method takes the PuzzleKeyboardRound concerned,
 * except onRoundFinished and onSkip, which take nothing.
 */
package co.syvizo.m.practice.types.keyboard.views;

import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;

public interface KeyboardListener {
    void onRoundStarted(PuzzleKeyboardRound round);
    void onRoundCorrect(PuzzleKeyboardRound round);
    void onRoundIncorrect(PuzzleKeyboardRound round);
    void onRoundFinished();
    void onSkip();
    void onWrittenToDb(PuzzleKeyboardRound puzzleKeyboardRound);
}
