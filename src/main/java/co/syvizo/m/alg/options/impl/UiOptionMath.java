/*
 * Represents a multiple-choice arithmetic answer held as a text string; it sets no post hook and
 * shows the answer in the shared multiple-choice view with a text ghost view.
 */
package co.syvizo.m.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.OptionUtils;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UiOptionMath extends UiOptionBase {

    /**
     * Unlike the other option loggers in these classes, this one is created without the extra true
     * flag.
     */
    private static final LLog LOG = LLogImpl.getLogger(UiOptionMath.class);

    public final String answer;

    /**
     * Correctness is supplied by the caller; the answer string is stored as given and never
     * parsed.
     */
    public UiOptionMath(boolean isCorrect, String answer, PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound) {
        super(isCorrect, puzzleFeatureSet, puzzleRound, NULL_OPTION);
        this.answer = answer;
    }

    @Override
    public void injectPostHookIntoRound() {
        OptionUtils.logEmptyInjectHookInRound(this, LOG);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction interaction) {
        // Uses forCloseOnCorrectSolve where every other option class here uses forClose, so for
        // math options the isCorrect flag from shouldClosePuzzle goes to that result instead.
        return OptionSolveResult.forCloseOnCorrectSolve(interaction);
    }

    @Override
    public OptionViewBase createOptionView(View convertView, ViewGroup container) {
        return OptionViewMc.inflateOptionView(convertView, container, this);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parentWithColumnCount) {
        return OptionGhostViewText.create(parentWithColumnCount, this);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() +  " | .answer = " + this.answer;
    }
}
