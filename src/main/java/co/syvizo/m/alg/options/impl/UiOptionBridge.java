/*
 * Builds an always-correct option that leads the user toward pack content rather than testing an
 * answer. Three factories pick the icons and, above all, the PostHook: browsing, no content, or a
 * pack recommendation that is either shown or dismissed. The hook is not run here;
 * injectPostHookIntoRound hands it to the round. Any interaction yields a forClose result, and the
 * flag passed in is always true.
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
import co.syvizo.m.getpacks.bridge.BrowsePackPostHook;
import co.syvizo.m.getpacks.bridge.NoContentPostHook;
import co.syvizo.m.getpacks.bridge.RecommendedPackDismissPostHook;
import co.syvizo.m.getpacks.bridge.RecommendedPackShowPostHook;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

public class UiOptionBridge extends UiOptionBase {

    private static final LLog LOG = LLogImpl.getLogger(UiOptionBridge.class, true);

    public final String frontText;
    public final UiDrawableResId frontImage;
    public final UiDrawableResId ghostImage;


    /**
     * Named null used where no recommendation should be attached, which makes hasRecommendation
     * return false.
     */
    private static final PackRecommendation NULL_PACK = null;
    /**
     * Passed as isCorrect for every bridge option, so shouldClosePuzzle always hands true to the
     * solve result.
     */
    private static final boolean ALWAYS_CORRECT = true;

    /**
     * Not null if a pack should be shown after that option is clicked, null otherwise.
     */
    private final PackRecommendation packToShow;

    private final PostHook postHook;

    /**
     * Shorter constructor for the hooks that carry no recommendation.
     */
    private UiOptionBridge(final String frontText, final UiDrawableResId frontImage,
                           final UiDrawableResId ghostImage, PuzzleFeatureSet puzzleFeatureSet,
                           PostHook postHook, PuzzleRound puzzleRound) {
        this(frontText, frontImage, ghostImage, puzzleFeatureSet, postHook, puzzleRound, NULL_PACK);
    }

    private UiOptionBridge(final String frontText, final UiDrawableResId frontImage,
                           final UiDrawableResId ghostImage, PuzzleFeatureSet puzzleFeatureSet,
                           PostHook postHook, PuzzleRound puzzleRound, PackRecommendation packToShow) {
        // No vocabulary entry backs a bridge option, so tryGetVocabOption returns null.
        super(ALWAYS_CORRECT, puzzleFeatureSet, puzzleRound, NULL_OPTION);
        this.packToShow = packToShow;
        this.postHook = postHook;
        this.frontText = frontText;
        this.frontImage = frontImage;
        this.ghostImage = ghostImage;

        // The fields are assigned first so that toString in the error message shows frontText. A
        // missing hook is reported rather than thrown, so the object is still built and
        // injectPostHookIntoRound would then pass null to the round.
        if (this.postHook == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("this.postHook == null | NOT VALID FOR this = " + this));
        }
    }

    public static UiOptionBridge forBrowsing(String frontText, PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound) {
        BrowsePackPostHook browsePackHook = new BrowsePackPostHook();
        UiDrawableResId frontImage = UiDrawableResId.createFor(R.drawable.browsepacks_circle_with_books_32dp).withColor(R.color.pink_v4);
        UiDrawableResId ghostImage = UiDrawableResId.createFor(R.drawable.books_24dp).withColor(R.color.grey_medium_v4);
        return new UiOptionBridge(frontText, frontImage, ghostImage, puzzleFeatureSet, browsePackHook, puzzleRound);
    }

    public static UiOptionBridge forNoContent(String frontText, PuzzleFeatureSet puzzleFeatureSet,
                                              PuzzleRound puzzleRound) {
        // Same icons as forBrowsing; only the hook differs, so both options look identical in the
        // UI.
        PostHook postHook = new NoContentPostHook();
        UiDrawableResId frontImage = UiDrawableResId.createFor(R.drawable.browsepacks_circle_with_books_32dp).withColor(R.color.pink_v4);
        UiDrawableResId ghostImage = UiDrawableResId.createFor(R.drawable.books_24dp).withColor(R.color.grey_medium_v4);
        return new UiOptionBridge(frontText, frontImage, ghostImage, puzzleFeatureSet, postHook, puzzleRound);
    }

    public static UiOptionBridge forPack(PuzzleFeatureSet puzzleFeatureSet, PuzzleRound puzzleRound,
                                         boolean uiRecommendation, PackRecommendation rec, String packTitle) {
        /* Create Front and Ghost Image */
        UiDrawableResId frontImage = UiDrawableResId.createFor(R.drawable.browsepacks_circle_with_books_32dp).withColor(R.color.pink_v4);
        // Pack options use a download ghost icon instead of the books icon used by the other two
        // factories.
        UiDrawableResId ghostImage = UiDrawableResId.createFor(R.drawable.download_24dp).withColor(R.color.grey_medium_v4);
        PostHook postHook;

        // When uiRecommendation is true the pack goes to the show hook and is also kept as
        // packToShow, so hasRecommendation returns true; otherwise the dismiss hook still receives
        // rec but packToShow is null and hasRecommendation returns false.
        if (uiRecommendation) {
            LOG.v("Create RecommendedPackShowPostHook");
            postHook = new RecommendedPackShowPostHook(rec);
            return new UiOptionBridge(packTitle, frontImage, ghostImage, puzzleFeatureSet, postHook, puzzleRound, rec);
        } else {
            LOG.v("Create RecommendedPackDismissPostHook");
            postHook = new RecommendedPackDismissPostHook(rec);
            return new UiOptionBridge(packTitle, frontImage, ghostImage, puzzleFeatureSet, postHook, puzzleRound, NULL_PACK);
        }
    }


    public PackRecommendation getRecommendation() {
        return this.packToShow;
    }

    public boolean hasRecommendation() {
        return this.packToShow != null;
    }

    @Override
    public void injectPostHookIntoRound() {
        // Hands the hook chosen by the factory to the round; the hook itself is not run here.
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
