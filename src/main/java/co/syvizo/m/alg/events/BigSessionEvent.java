/*
 * Analytics event recording how many puzzles a session had and its puzzle mode. A null mode leaves
 * out the mode attribute and reports an IllegalArgumentException through ExceptionHandler instead
 * of failing.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class BigSessionEvent extends AnswersEventBase {

    public BigSessionEvent(int amountOfPuzzles, PuzzleMode puzzleMode) {
        super(BigSessionEvent.class);

        putCustomAttribute("roundCount", "" + amountOfPuzzles);

        if (puzzleMode != null) {
            putCustomAttribute("puzzleMode", puzzleMode.name());
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }
}
