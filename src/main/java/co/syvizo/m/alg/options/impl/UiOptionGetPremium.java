/*
 * Represents an always-correct option whose effect comes from a PostHook the caller supplies
 * rather than one built here. The create factory takes the hook from outside, the option stores
 * it, and injectPostHookIntoRound hands it to the round; its text is shown through the shared
 * multiple-choice view and a text ghost view.
 */
package co.syvizo.m.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UiOptionGetPremium extends UiOptionBase {

    private static final LLog LOG = LLogImpl.getLogger(UiOptionGetPremium.class, true);

    public final String frontText;

    private static final boolean ALWAYS_CORRECT = true;

    private final PostHook postHook;

    /**
     * Private, so instances are made only through create, which passes the hook through as given.
     */
    private UiOptionGetPremium(final String frontText, PuzzleFeatureSet puzzleFeatureSet,
                               PostHook postHook, PuzzleRound puzzleRound) {
        super(ALWAYS_CORRECT, puzzleFeatureSet, puzzleRound, NULL_OPTION);
        this.postHook = postHook;
        this.frontText = frontText;
    }

    /**
     * Parameter order differs from the constructor: frontText comes last here and first there.
     */
    public static UiOptionGetPremium create(PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound,
                                            PostHook postHook, String frontText) {
        return new UiOptionGetPremium(frontText, puzzleFeatureSet, postHook, puzzleRound);
    }

    @Override
    public void injectPostHookIntoRound() {
        // Sets whatever hook was given to create on the round, null included.
        this.puzzleRound.setPostHook(this.postHook);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction interaction) {
        // Since isCorrect is always true, shouldClosePuzzle hands true to this forClose result for
        // every interaction.
        return OptionSolveResult.forClose(interaction);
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
        return this.getClass().getSimpleName() + " | .frontText = " + this.frontText;
    }
}
