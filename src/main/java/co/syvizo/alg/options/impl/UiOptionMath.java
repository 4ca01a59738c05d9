/*
 * Represents a math option holding its answer as a string, which may be the correct answer or not.
 * It builds its option and ghost views from the same helpers as the other options and never places
 * a post hook in the container. Its solve result uses forCloseOnCorrectSolve rather than the
 * forClose used by the bridge and flashcard options.
 */
package co.syvizo.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.misc.PuzzleFeatureSet;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.OptionSolveResult;
import co.syvizo.alg.options.OptionUtils;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.OptionViewMc;
import co.syvizo.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.units.PostExecuteMilu;

public class UiOptionMath extends UiOptionBase {

    private static final LLog LOG = LLogImpl.getLogger(UiOptionMath.class);

    public final String answer;

    public static UiOptionMath createFor(boolean isCorrect, String answer, PuzzleFeatureSet puzzleFeatureSet, PostExecuteMilu.PostHookContainer postHookContainer) {
        return new UiOptionMath(isCorrect, answer, puzzleFeatureSet, postHookContainer);
    }

    /**
     * Unlike the vocab option, the answer is stored without any null or empty check.
     */
    private UiOptionMath(boolean isCorrect, String answer,  PuzzleFeatureSet puzzleFeatureSet, PostExecuteMilu.PostHookContainer postHookContainer) {
        super(isCorrect, puzzleFeatureSet, postHookContainer);
        this.answer = answer;
    }

    @Override
    public OptionViewBase createOptionView(View recycledReturnView, ViewGroup parentForInflate, OptionTheme optionTheme) {
        return OptionViewMc.inflateOptionView(recycledReturnView, parentForInflate, this, optionTheme);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction optionInteractionType) {


        // The base shouldClosePuzzle builds this result from the stored interaction and passes
        // isCorrect to it.
        return OptionSolveResult.forCloseOnCorrectSolve(optionInteractionType);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parent) {
        return OptionGhostViewText.create(parent, this);
    }

    @Override
    public void injectPostHookIntoRound() {
        // No hook is set, so the container keeps whatever hook it already holds.
        OptionUtils.logEmptyInjectHookInRound(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " | .answer = " + answer;
    }
}
