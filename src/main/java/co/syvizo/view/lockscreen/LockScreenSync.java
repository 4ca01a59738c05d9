/*
 * Sync lock screen: it looks up a PuzzleViewVocabulary and the exercise text view, and shows only
 * the round's exercise text. No state listener is attached to the puzzle view here, so this class
 * sends no touch or solution events to onViewAction. The solution hooks only log or do nothing,
 * and a skip finishes the activity.
 */
package co.syvizo.view.lockscreen;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.controller.ViewController;
import co.syvizo.view.puzzleview.PuzzleViewVocabulary;

import java.util.List;

public class LockScreenSync extends LockScreen
{
    private static final LLog LOG = LLogImpl.getLogger(LockScreenSurvey.class);

    private PuzzleViewVocabulary puzzleView;

    public LockScreenSync() {
        super();
    }

    public LockScreenSync(Activity lockscreenActivity, PuzzleController puzzleController) {
        super(lockscreenActivity, puzzleController);
        initView();
    }

    @Override
    protected void initView() {
        // The measure call below passes the exact-mode bit with size zero for both dimensions, the
        // same as on the survey screen.
        puzzleView = (PuzzleViewVocabulary) getActivity().findViewById(R.id.puzzleView);
        //We do need to make this square
        puzzleView.measure(1<<30, 1<<30);
        textViewExercise = (TextView)getActivity().findViewById(R.id.textViewExcerciese);
    }

    @Override
    public void handleWrongSolution()
    {
        LOG.d("SYNC LOCKSCREEN... NOTHING IS WRONG!");
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished)
    {
        // Nothing to do here!
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished,
                                      PuzzleRound round, boolean withoutTimeOut)
    {
        // Nothing to do here!
    }

    @Override
    public void showRound(PuzzleRound puzzleRound)
    {
        // Unlike the math and survey screens, no solutions are added to the puzzle view; the round
        // supplies only the exercise text.
        fillAndShowExerciseTextView(puzzleRound);
    }

    @Override
    public void onFinishedSkipped()
    {
        // Closes the activity directly, without counting the skip.
        getActivity().finish();
    }

    @Override
    public void onFinishedSolved(PuzzleType type, List<PuzzleType> types, int solvetTime)
    {
    }

    @Override
    public void onPauseAction()
    {
    }

    @Override
    public void onDestroyAction()
    {
    }

    @Override
    public ViewController getViewController() {
        return null;
    }


    @Override
    public ViewGroup getPuzzleView() {
        return puzzleView;
    }
}
