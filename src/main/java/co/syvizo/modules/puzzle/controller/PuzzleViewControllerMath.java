/*
 * Builds the themed multiple choice view for a math round. It inflates the layout, applies the
 * ThemeConfig read from the MainViewHolder at construction, and fills in the round's exercise text
 * and options. The option adapter gets the whole round, this controller as its listener and the
 * same ThemeConfig. Selections therefore come back to this controller and are handled by
 * PuzzleViewControllerBase, using the solution handler the caller supplied.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerMath;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.modules.puzzle.view.options.OptionViewAdapterMath;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Needs a {@link co.syvizo.database.model.PuzzleMathRound} and shows it
 * as a themed multiple choice puzzle.
 */
public class PuzzleViewControllerMath extends PuzzleViewControllerBase<PuzzleMathRound, SolutionHandlerMath> {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerMath.class);

    /**
     * Shared by the view group and the option adapter so that both draw with the same theme.
     */
    private final ThemeConfig themeConfig;

    private final static int PUZZLE_VIEW_GROUP_LAYOUT_ID = R.layout.v1001_view_puzzle_view_group_math_ls;
    private final static int PUZZLE_OPTION_LAYOUT_ID = R.layout.v1005_view_option_view_math_ls;

    private final LayoutInflater inflater;

    public PuzzleViewControllerMath(Context context, SolutionHandlerMath answerHandler,
                                    RoundActionListener finishListener, MainViewHolder mainViewHolder, PuzzleMathRound round) throws PuzzleRoundRetrievalException {
        // The base class stores the round that getRound later returns to createPuzzleViewGroup.
        super(context, answerHandler, finishListener, round);
        inflater = LayoutInflater.from(context);
        this.themeConfig = mainViewHolder.getThemeConfig();
    }

    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        // The layout root must be a PuzzleViewGroupMc for this cast to succeed. Passing false
        // leaves attaching to the parent to the caller.
        PuzzleViewGroupMc puzzleViewGroupMath = (PuzzleViewGroupMc) inflater.inflate(PUZZLE_VIEW_GROUP_LAYOUT_ID, parent, false);
        puzzleViewGroupMath.applyTheme(themeConfig);
        PuzzleMathRound mathRound = getRound();
        puzzleViewGroupMath.setExercise(mathRound.getExerciseText(getContext()));
        // The adapter receives the round itself, not a prepared option list, and builds the option
        // views from it.
        puzzleViewGroupMath.setOptionsAdapter(new OptionViewAdapterMath(getContext(), mathRound, PUZZLE_OPTION_LAYOUT_ID, this, themeConfig));
        return puzzleViewGroupMath;
    }

}
