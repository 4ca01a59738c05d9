/*
 * Defines what the puzzle screens need from a puzzle session controller: finding settings, getting
 * and restoring rounds, handling answers and skips, timing a game, and showing user notifications.
 * PuzzleControllerImp implements it abstractly, and PuzzleType.getController supplies the concrete
 * instance.
 */
package co.syvizo.controller;

import android.app.Activity;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;

import java.util.List;

public interface PuzzleController {
    List<PuzzleSettings> findAllPuzzleSettings(PUZZLE_MODE modeLockscreen, List<PuzzleType> typesList);

    PuzzleSettings findOrCreateSettings(PUZZLE_MODE mode, PuzzleType type);
    PuzzleSettings getCurrentPuzzleSettings();

    void setReviewScreenAction(PuzzleRound currentRound, REVIEW_SCREEN_ACTION nextRound);

    int getLastSolution(PUZZLE_MODE lockscreen, PuzzleType lockscreenPuzzleType);

    int getLastRoundId();

    PuzzleRound getCurrentRound();
    /**
     * In PuzzleControllerImp this creates a round only when there is no current round or the
     * current one has been answered.
     */
    void prepareNextPuzzleRound() throws PuzzleRoundRetrievalException;
    /**
     * In PuzzleControllerImp this may restore a stored round, and the returned round becomes the
     * solution handler's current round.
     */
    PuzzleRound getNextPuzzleRound() throws PuzzleRoundRetrievalException;
    int getRoundRepetition();
    Integer getMaxRepetitions();

    void setRoundProblematicStatus(PuzzleRound currentRound);

    List<PuzzleType> getTypesList();

    void createNewInteraction(PUZZLE_INTERACTION_ITEM item, PUZZLE_INTERACTION_TYPE type);

    void adjustTargetDuration(SOLVE_TIME_ANSWER solveTimeAnswer, boolean correct, boolean skip);

    /**
     * In PuzzleControllerImp this returns true once the last round is reached, after medal
     * conditions have been checked.
     */
    boolean handleSolution(AbstractPuzzleActivity abstractPuzzleActivity, int solutionId);

    void skip(AbstractPuzzleActivity abstractPuzzleActivity, boolean askForSkippingIsAllowed);

    boolean canSkip();

    void setTouchedSolutionTimeToNow();

    void startGameTimer();
    void resetGameTimer();
    /**
     * The offset is in milliseconds and is applied to the game's start time.
     */
    void offsetGameTimer(long ms);

    void resetRoundRepetitionAndPracticeId();

    boolean isGameFinished();

    void createRateAppNotification(Activity activity);

    boolean shouldShowRateAppNotification();


    void createGoogleNotification(Activity activity);
    boolean shouldShowGoogleNotification();
}
