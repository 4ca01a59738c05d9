/*
 * Practice controller for math puzzles of a single type. Each round is generated fresh by the
 * universal math generator in practice mode. The round is then wrapped in a math practice view
 * controller, which gets a solution handler for the round's type and this controller as its
 * listener. At the end of the session it builds a results intent for the same puzzle type.
 */
package co.syvizo.modules.practice.controller;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.analytics.events_checked.PracticeEvent;
import co.syvizo.m.application.intents.ShowPracticeResultsFor;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerMath;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;
import co.syvizo.modules.puzzle.controller.PuzzleViewControllerMathPractice;
import co.syvizo.modules.puzzle.data.options.OptionsCalculatorMathNormal;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathUniversal;
import co.syvizo.m.application.log.LLogImpl;

public class PracticeControllerMath extends PracticeControllerBase<PuzzleMathRound> {

    /**
     * Fixed for the whole session; it selects which math puzzles are generated, is reported in
     * analytics and is passed to the results screen.
     */
    private final PUZZLE_TYPE mMathPuzzleType;
    /**
     * Forwarded unchanged to the results intent.
     */
    private final Show_A30_PracticeWith restartPracticeWith;

    public PracticeControllerMath(Context context, Show_A30_PracticeWith restartPracticeWith, PUZZLE_TYPE mathPuzzleType) throws PuzzleRoundRetrievalException {
        super(context);
        this.mMathPuzzleType = mathPuzzleType;
        this.restartPracticeWith = restartPracticeWith;
    }

    private final static LLog LOG = LLogImpl.getLogger(PracticeControllerMath.class);

    @Override
    protected PuzzleViewController<PuzzleMathRound> createViewController(Context context) throws PuzzleRoundRetrievalException {
        PuzzleMathRound newRound;

        // PRACTICE is passed both as the puzzle mode and as the ActiveOn context, along with the
        // normal options calculator.
        newRound = PuzzleGeneratorMathUniversal.generateRound(this.getPuzzleMode(), ActiveOn.PRACTICE, new OptionsCalculatorMathNormal(), this.mMathPuzzleType);
        this.onStartRound(newRound);

        // The solution handler is built for the generated round's own type, and this controller is
        // passed in as its RoundActionListener.
        return new PuzzleViewControllerMathPractice(context, new SolutionHandlerMath(newRound.getType()), this, newRound);
    }

    @Override
    protected Intent createResultIntent() {
        return ShowPracticeResultsFor.math(this.mMathPuzzleType, this.restartPracticeWith, this.getContext());
    }

    @Override
    protected void onStartRound(PuzzleMathRound displayedRound) {
        // Only the session's puzzle type is reported; the displayed round itself is not used.
        new PracticeEvent().showMathPuzzle(this.mMathPuzzleType);
    }


}
