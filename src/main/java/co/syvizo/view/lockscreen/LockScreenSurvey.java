/*
 * Survey lock screen: the answers to a PuzzleSurveyRound's option questions become solutions in a
 * PuzzleViewSurvey, and touches and chosen answers are forwarded to onViewAction. On this screen
 * no answer counts as wrong: the wrong-solution hook only logs, and both a correct solution and a
 * skip finish the activity. The solve statistics, pause and destroy hooks do nothing.
 */
package co.syvizo.view.lockscreen;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSurveyRound;
import co.syvizo.database.model.SurveyOption;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.controller.ViewController;
import co.syvizo.view.puzzleview.PuzzleViewSurvey;

import java.util.List;

public class LockScreenSurvey extends LockScreen {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenSurvey.class);

    private PuzzleViewSurvey puzzleView;

    public LockScreenSurvey() {
        super();
    }

    public LockScreenSurvey(Activity lockscreenActivity, PuzzleController puzzleController) {
        super(lockscreenActivity, puzzleController);
        initView();
    }

    @Override
    protected void initView() {
        // In the measure call below, 1 << 30 is the bit value of View.MeasureSpec.EXACTLY with a
        // size of zero, so both dimensions get the same exact spec.
        puzzleView = (PuzzleViewSurvey) getActivity().findViewById(R.id.puzzleView);
        //We do need to make this square
        puzzleView.measure(1 << 30, 1 << 30);

        textViewExercise = (TextView) getActivity().findViewById(R.id.textViewExcerciese);

        puzzleView.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void changedPosition(float middleX, float middleY,
                                        int motionAction, int solutionIndex) {
                // Only press and release reach onViewAction; all other motion actions are dropped.
                if (motionAction == MotionEvent.ACTION_DOWN) {
                    if (onViewAction != null) onViewAction.onStartTouchingSolution(solutionIndex);
                } else if (motionAction == MotionEvent.ACTION_UP) {
                    if (onViewAction != null) onViewAction.onStopTouchingSolution(solutionIndex);
                }
            }

            @Override
            public void solutionsPresented() {
                if (onViewAction != null) onViewAction.solutionsPresented();
            }

            @Override
            public void selectedTarget(boolean isSelected) {

            }

            @Override
            public boolean checkChosenSolution(int solutionIndex, long solveTime) {
                LOG.d("solutionIndex: " + solutionIndex);
                // Returns false when no onViewAction is set.
                return onViewAction != null && onViewAction.handleGivenSolution(solutionIndex);
            }
        });
    }

    @Override
    public void handleWrongSolution() {
        LOG.d("SURVEY LOCKSCREEN... NOTHING IS WRONG!");
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished) {
        // Finishes the activity whatever value isGameFinished has.
        getActivity().finish();
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished,
                                      PuzzleRound round, boolean withoutTimeOut) {

        // Ignores the round and the timeout flag and just delegates.
        handleCorrectSolution(isGameFinished);
    }

    @Override
    public void showRound(PuzzleRound puzzleRound) {
        // The cast throws ClassCastException unless this screen is given a PuzzleSurveyRound.
        PuzzleSurveyRound survey = (PuzzleSurveyRound) puzzleRound;

        this.puzzleView.clearSolutions();
        LOG.d("TYPE: " + survey.getType());
        addSolutionsToPuzzleView(survey);
        this.puzzleView.postRearrange();
        fillAndShowExerciseTextView(survey);
    }

    private void addSolutionsToPuzzleView(PuzzleSurveyRound survey) {
        List<SurveyOption> firstOptionsQuestion = survey.findOptionQuestions();
        // Each answer text goes under key 0 of its own array, the same layout the math screen uses
        // for its labels.
        for (int i = 0; i < firstOptionsQuestion.size(); i++) {
            SurveyOption singleQuestion = firstOptionsQuestion.get(i);
            SparseArray<String> solutionArray = new SparseArray<String>();
            solutionArray.put(0, singleQuestion.getAnswer());
            // solution ids start at 1
            puzzleView.addSolution(i + 1, solutionArray);

        }
    }

    @Override
    public void onFinishedSkipped() {
        getActivity().finish();
    }

    @Override
    public void onFinishedSolved(PuzzleType type, List<PuzzleType> types,
                                 int solvetTime) {
    }

    @Override
    public void onPauseAction() {
    }

    @Override
    public void onDestroyAction() {
    }

    @Override
    public ViewController getViewController() {
        return null;
    }

    @Override
    public
    ViewGroup getPuzzleView() {
        return puzzleView;
    }
}
