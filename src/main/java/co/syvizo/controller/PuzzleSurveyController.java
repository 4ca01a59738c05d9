/*
 * Supplies puzzle rounds built from survey questions rather than stored rounds. Every request for
 * a round, including restoreOrCreatePuzzleRound, builds a new PuzzleSurveyRound from
 * SurveyController.getSurveyQuestion() with four options and keeps it as the current round.
 * Skipping is passed to a SurveySolutionHandler together with the timer held by the superclass.
 * The settings, interaction, duration and review hooks do nothing or return null or zero, so
 * callers get no settings or history for this type.
 */
package co.syvizo.controller;

import android.content.Context;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.database.model.PuzzleSurveyRound;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.survey.SurveyController;
import co.syvizo.survey.SurveyQuestion;

import java.util.List;

public class PuzzleSurveyController extends PuzzleControllerImp {

    /**
     * Set only by createNewRound; getCurrentRound returns null until the first round has been
     * built.
     */
    private PuzzleSurveyRound currentRound;
    private SurveySolutionHandler solutionHandler = new SurveySolutionHandler();

    public PuzzleSurveyController(Context context, PUZZLE_MODE mode, PuzzleType type) {
        // Mode and type are stored in the superclass before any round exists; createNewRound
        // receives them again as arguments.
        super(context);
        setMode(mode);
        setType(type);
    }

    @Override
    public PuzzleRound getCurrentRound() {
        return currentRound;
    }

    @Override
    public SolutionHandler getSolutionHandler() {
        return solutionHandler;
    }

    @Override
    public void createNewInteraction(PUZZLE_INTERACTION_ITEM item, PUZZLE_INTERACTION_TYPE type) {

    }

    @Override
    protected PuzzleRound createNewRound(PUZZLE_MODE mode, PuzzleType type, int maxPossibleSolutions) throws PuzzleRoundRetrievalException {
        SurveyQuestion surveyQuestion = SurveyController.getSurveyQuestion();
        PuzzleSurveyRound surveyRound = new PuzzleSurveyRound(surveyQuestion);

        // The option count comes from the caller; restoreOrCreatePuzzleRound passes
        // getMaxPossibleSolutions(), which is 4.
        surveyRound.setOptionAmount(maxPossibleSolutions);
        surveyRound.setType(type);
        surveyRound.setMode(mode);

        // Stored before returning so getCurrentRound hands out this same round.
        currentRound = surveyRound;
        return surveyRound;
    }

    @Override
    public PuzzleType getLockscreenPuzzleType(List<PuzzleType> enabledPuzzleTypes) {
        return null;
    }

    @Override
    public List<PuzzleSettings> findAllPuzzleSettings(PUZZLE_MODE mode, List<PuzzleType> enabledPuzzleTypes) {
        return null;
    }

    @Override
    public int getMaxPossibleSolutions() {
        return 4;
    }

    @Override
    public PuzzleSettings findOrCreateSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType) {
        return null;
    }

    @Override
    public void setRoundProblematicStatus(PuzzleRound round) {

    }

    @Override
    public void adjustTargetDuration(SOLVE_TIME_ANSWER solveTimeAnswer, boolean throughSettings, boolean roundSkipped) {

    }

    @Override
    public void setReviewScreenAction(PuzzleRound puzzleRound, REVIEW_SCREEN_ACTION reviewScreenAction) {

    }

    @Override
    public void skip(AbstractPuzzleActivity activity, boolean isHomeButtonSkip) {
        // Delegates to the solution handler with the superclass timer; nothing here changes
        // currentRound.
        solutionHandler.skipRound(activity, isHomeButtonSkip, getTimer());
    }

    @Override
    public int getLastSolution(PUZZLE_MODE mode, PuzzleType type) {
        return 0;
    }

    @Override
    public PuzzleRound restoreOrCreatePuzzleRound(PUZZLE_MODE mode, PuzzleType type) throws PuzzleRoundRetrievalException {
        // No earlier survey round is ever restored: each call draws a fresh question and replaces
        // currentRound.
        return createNewRound(mode, type, getMaxPossibleSolutions());
    }

    @Override
    public PuzzleSettings getCurrentPuzzleSettings() {
        return null;
    }
}
