/*
 * Represents a flashcard option that may be correct or not, shown with a front image and, in its
 * ghost view, a text given by a string resource id. The option view and the solve result come from
 * the same helpers the bridge option uses, and the ghost view is a text ghost rather than an image
 * one. No post hook is ever placed in the container.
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
import co.syvizo.alg.view_helper.UiDrawableResId;

public class UiOptionFlashcard extends UiOptionBase {
    private final static LLog LOG = LLogImpl.getLogger(UiOptionFlashcard.class);

    public final int ghostTextResId;
    public final UiDrawableResId frontImage;

    /**
     * The ghostText argument is stored as ghostTextResId, so callers pass a resource id, not
     * literal text.
     */
    public static UiOptionFlashcard createFor(boolean isCorrect, int ghostText, UiDrawableResId frontImage, PuzzleFeatureSet featureSet, PostExecuteMilu.PostHookContainer container) {
        return new UiOptionFlashcard(isCorrect, ghostText, frontImage, featureSet, container);
    }

    private UiOptionFlashcard(boolean isCorrect, int ghostTextResId, UiDrawableResId image, PuzzleFeatureSet featureSet, PostExecuteMilu.PostHookContainer container) {
        super(isCorrect, featureSet, container);

        this.ghostTextResId = ghostTextResId;
        this.frontImage = image;
    }

    @Override
    public OptionViewBase createOptionView(View recycledReturnView, ViewGroup parentForInflate, OptionTheme optionTheme) {
        return OptionViewMc.inflateOptionView(recycledReturnView, parentForInflate, this, optionTheme);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction optionInteractionType) {
        // Same solve result as the bridge option; the base shouldClosePuzzle passes isCorrect to
        // it to decide whether the puzzle closes.
        return OptionSolveResult.forClose(optionInteractionType);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parent) {
        return OptionGhostViewText.create(parent, this);
    }

    @Override
    public void injectPostHookIntoRound() {
       // Leaves the shared hook container untouched, unlike the bridge option.
       OptionUtils.logEmptyInjectHookInRound(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | .frontImage = " + frontImage;
    }
}
