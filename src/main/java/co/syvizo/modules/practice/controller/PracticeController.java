/*
 * Defines the contract a practice screen uses to run a practice session: it hands over its
 * progress bar and puzzle view, asks whether a back press was consumed, and asks for a results
 * screen to be shown. A nested helper builds an implementation that does nothing.
 */
package co.syvizo.modules.practice.controller;

import android.content.Intent;
import android.widget.ProgressBar;

import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;

public interface PracticeController {

    void attachProgressbar(ProgressBar progressbar);

    void attachPuzzleViewGroup(PuzzleViewScreen puzzleViewScreen) throws PuzzleRoundRetrievalException;

    /**
     * A return of true means the controller has taken over the back press itself.
     */
    boolean handlesBackPressed();

    void showResults(Intent resultActivityIntent);

    static class Helper {

        /**
         * Every method of the returned controller is a no-op, and it never claims a back press.
         */
        public static PracticeController createDummy() {
            return new PracticeController() {
                @Override
                public void attachProgressbar(ProgressBar progressbar) {
                    // Do nothing
                }

                @Override
                public void attachPuzzleViewGroup(PuzzleViewScreen puzzleViewScreen) throws PuzzleRoundRetrievalException {
                    // Do nothing
                }

                @Override
                public boolean handlesBackPressed() {
                    return false;
                }

                @Override
                public void showResults(Intent resultActivityIntent) {
                    // Do nothing
                }
            };
        }
    }
}
