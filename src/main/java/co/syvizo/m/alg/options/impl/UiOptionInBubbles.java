/*
 * Builds an always-correct option that hands the round a fresh InBubblesPostHook. The only public
 * entry, create, goes through the three-argument constructor, which fixes the icons and the hook
 * before delegating to the full constructor that stores them. The option is shown with the shared
 * multiple-choice view and an image ghost view, and every interaction yields a forClose result.
 */
package co.syvizo.m.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewImage;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.bridge.InBubblesPostHook;

public class UiOptionInBubbles extends UiOptionBase {

    private static final LLog LOG = LLogImpl.getLogger(UiOptionInBubbles.class, true);

    public final String frontText;
    public final UiDrawableResId frontImage;
    public final UiDrawableResId ghostImage;


    private static final boolean ALWAYS_CORRECT = true;

    private final PostHook postHook;

    private UiOptionInBubbles(final String frontText, PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound) {
        // Front and ghost use the same logo drawable; only the ghost gets a grey tint, while the
        // front gets no withColor call. A new hook is made per option, so two bubble options never
        // share a hook instance.
        this(
                frontText,
                UiDrawableResId.createFor(R.drawable.i264_logo_semper_24dp),
                UiDrawableResId.createFor(R.drawable.i264_logo_semper_24dp).withColor(R.color.grey_medium_v4),
                puzzleFeatureSet,
                new InBubblesPostHook(),
                puzzleRound);
    }

    private UiOptionInBubbles(final String frontText, final UiDrawableResId frontImage,
                           final UiDrawableResId ghostImage, PuzzleFeatureSet puzzleFeatureSet,
                           PostHook postHook, PuzzleRound puzzleRound) {
        // No vocabulary entry backs this option, so tryGetVocabOption returns null.
        super(ALWAYS_CORRECT, puzzleFeatureSet, puzzleRound, NULL_OPTION);
        this.postHook = postHook;
        this.frontText = frontText;
        this.frontImage = frontImage;
        this.ghostImage = ghostImage;

        // Fields are set before the check so the toString in the error message includes frontText;
        // the error is reported rather than thrown, so construction still completes.
        if (this.postHook == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("this.postHook == null | NOT VALID FOR this = " + this));
        }
    }

    public static UiOptionInBubbles create(String frontText, PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound) {
        return new UiOptionInBubbles(frontText, puzzleFeatureSet, puzzleRound);
    }

    @Override
    public void injectPostHookIntoRound() {
        // Called through PostExecuteMilu.PostHookInjector; puts this option's bubble hook on the
        // round.
        this.puzzleRound.setPostHook(this.postHook);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction interaction) {
        return OptionSolveResult.forClose(interaction);
    }

    @Override
    public OptionViewBase createOptionView(View convertView, ViewGroup container) {
        return OptionViewMc.inflateOptionView(convertView, container, this);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parentWithColumnCount) {
        return OptionGhostViewImage.create(parentWithColumnCount, this);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | .frontText = " + this.frontText;
    }
}
