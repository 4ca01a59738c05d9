/*
 * Builds the practice view for a math round. It shows the exercise text and the option views,
 * applies no theme, and adds a label with the user's level for the round's type. The level comes
 * from PuzzleSettingsControllerMath each time a view group is created. Selections go to this
 * controller and are handled by PuzzleViewControllerBase with the caller's solution handler.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerMath;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.modules.puzzle.math.PuzzleSettingsControllerMath;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.modules.puzzle.view.options.OptionViewAdapterMath;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleViewControllerMathPractice extends PuzzleViewControllerBase<PuzzleMathRound, SolutionHandlerMath> {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerMathPractice.class);

    private final LayoutInflater mLayoutInflater;

    public PuzzleViewControllerMathPractice(Context context,
                                            SolutionHandlerMath solutionHandler,
                                            RoundActionListener finishedListener,
                                            PuzzleMathRound round) throws PuzzleRoundRetrievalException {
        super(context, solutionHandler, finishedListener, round);
        mLayoutInflater = LayoutInflater.from(context);
    }


    /* ****************************************************
     * Methods
     **************************************************** */
    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        // Uses a different view group and option layout pair than the themed math controller, and
        // no ThemeConfig is applied to it.
        PuzzleViewGroupMc puzzleViewMath = (PuzzleViewGroupMc) mLayoutInflater.inflate(R.layout.v1001_view_puzzle_view_group_math, parent, false);
        PuzzleMathRound mathRound = getRound();

        puzzleViewMath.setExercise(mathRound.getExerciseText(getContext()));
        // This adapter call takes no ThemeConfig, unlike the themed math controller's.
        puzzleViewMath.setOptionsAdapter(new OptionViewAdapterMath(getContext(), mathRound,
                R.layout.v1005_view_option_view_math, this));

        /* Set level */
        TextView levelTextView = (TextView) puzzleViewMath.findViewById(R.id.view_math_practice_options_view_group_level);
        // Read each time the view is built, so a level change appears only when a new view group
        // is created.
        int userLevel = PuzzleSettingsControllerMath.findOrCreateSettings(mathRound.getType()).getUserLevel();

        // The prefix is a literal, not a string resource; a user level of 3 shows "Level 3".
        levelTextView.setText("Level " + userLevel);

        return puzzleViewMath;
    }

}
