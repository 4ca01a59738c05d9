/*
 * Models one side of a flashcard answer pair, judged only by isCorrect and shown by its image; it
 * fixes its own UI position and sets no post hook on the round.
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
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UiOptionFlashcard extends UiOptionBase {

    private static final LLog LOG = LLogImpl.getLogger(UiOptionFlashcard.class, true);

    public final UiDrawableResId frontImage;

    public UiOptionFlashcard(boolean isCorrect, UiDrawableResId frontImageResId, PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound) {
        super(isCorrect, puzzleFeatureSet, puzzleRound, NULL_OPTION);
        this.frontImage = frontImageResId;
        // Positions are derived from correctness: a correct card gets 1 and an incorrect card 2,
        // so a correct and an incorrect card take slots 1 and 2 until setPosition changes them.
        this.position = (isCorrect) ? 1 : 2;
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction interaction) {
        // The result comes from forClose for every interaction; isCorrect is applied afterwards by
        // shouldClosePuzzle.
        return OptionSolveResult.forClose(interaction);
    }

    @Override
    public OptionViewBase createOptionView(View convertView, ViewGroup parent) {
        return OptionViewMc.inflateOptionView(convertView, parent, this);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parentWithColumnCount) {
        return OptionGhostViewText.create(parentWithColumnCount, this);
    }

    @Override
    public void injectPostHookIntoRound() {
        // No hook is set on the round; the call is only passed to the logging helper.
        OptionUtils.logEmptyInjectHookInRound(this, LOG);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() +  " | .frontImage = " + this.frontImage;
    }
}
