/*
 * Treats a survey round as a puzzle whose every answer is accepted. Choosing an option stores its
 * index on the current round, and handling the correct solution writes the chosen answer to the
 * survey selection table before telling the activity the round is done. Rounds with any solution
 * type other than SOLVED are not stored. The round must be set through setCurrentRound before the
 * other methods, which cast or read it.
 */
package co.syvizo.controller;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSurveyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.survey.SurveyConditionController;
import co.syvizo.survey.SurveyQuestion;
import co.syvizo.survey.SurveyQuestionSelectionDao;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

public class SurveySolutionHandler extends SolutionHandler {

    private static final LLog LOG = LLogImpl.getLogger(SurveySolutionHandler.class);
    private PuzzleSurveyRound currentRound;


    @Override
    protected void updateAndWriteCurrentRoundIntoDb(PuzzleRound round, PUZZLE_SOLUTION_TYPE puzzleSolutionType,
                                                    int countOfSolveTrials, int duration, int replacedRoundId) {
        if(puzzleSolutionType != PUZZLE_SOLUTION_TYPE.SOLVED){
            LOG.i("WE DON'T SAVE SKIPPED SURVEYS ATM.");

        } else {

            // The cast holds only for PuzzleSurveyRound instances; any other round type throws
            // ClassCastException.
            PuzzleSurveyRound surveyRound = (PuzzleSurveyRound)round;
            SurveyQuestion question = surveyRound.getSurveyQuestionObject();

            SurveyConditionController.updateSurveyValueCounter(question);
            int surveyID = question.getId();
            // The index comes from currentRound, as set in isOptionCorrect, not from the round
            // argument.
            int solutionIndex = currentRound.getSolutionIndex();
            String solutionString = question.getSolutionString(solutionIndex);

            try {
                // A database failure is only printed; the round still counts as finished.
                SurveyQuestionSelectionDao.setSurveyQuestionSelection(surveyID, solutionIndex, solutionString);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public PUZZLE_MODE getCurrentRoundMode() {
        return currentRound.getMode();
    }

    @Override
    public PuzzleRound getCurrentRound() {
        return this.currentRound;
    }

    @Override
    public void setCurrentRound(PuzzleRound round) {
        this.currentRound = (PuzzleSurveyRound) round;
    }

    @Override
    public int getLastRoundId() {
        return 0;
    }

    @Override
    protected int getMaxPlausibleSolveTime(int targetDuration) {
        return 0;
    }

    @Override
    protected void handleCorrectSolution(AbstractPuzzleActivity activity, PuzzleController controller, PuzzleTiming timer) {


        // The -1 values fill parameters this override does not read.
        updateAndWriteCurrentRoundIntoDb(currentRound, PUZZLE_SOLUTION_TYPE.SOLVED, -1, -1, -1);

        activity.onCorrectSolutionFinishedRound(isGameFinished());
    }

    @Override
    protected boolean isOptionCorrect(int optionIndex) {
        // every survey answer counts as correct; remember the selected option
        currentRound.setSolutionIndex(optionIndex);
        return true;
    }

    @Override
    protected void handleWrongSolution(AbstractPuzzleActivity activity) {
        // The exception is reported rather than thrown, so the activity flow goes on.
        Exception e = new Exception("SURVEY SHOULD NEVER BE WRONG");
        ExceptionHandler.logAndSendException(e);

    }

}
