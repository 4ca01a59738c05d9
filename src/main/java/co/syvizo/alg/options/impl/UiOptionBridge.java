/*
 * Builds an option that leads out of the puzzle toward pack content rather than testing an answer,
 * so every instance is built as correct. Three static factories choose the front text, the front
 * and ghost images and the post hook, then call the seven-argument constructor; only forPack keeps
 * a pack recommendation, and the other two store null. The option view, ghost view and solve
 * result come from shared helpers that receive this object and read its public fields. When
 * injectPostHookIntoRound is called, the chosen hook is placed in the container shared with the
 * base class.
 */
package co.syvizo.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.BridgePostHookCreator;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.misc.PuzzleFeatureSet;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.OptionSolveResult;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.OptionViewMc;
import co.syvizo.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.alg.options.view.ghost.OptionGhostViewImage;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.units.PostExecuteMilu;
import co.syvizo.alg.view_helper.UiDrawableResId;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

public class UiOptionBridge extends UiOptionBase {

    /**
     * Named null so the shorter constructor reads as passing no pack; hasRecommendation returns
     * false for such options.
     */
    private static final PackRecommendation NULL_PACK = null;
    /**
     * Passed as isCorrect for all instances, so the base shouldClosePuzzle always evaluates the
     * solve result against true.
     */
    private static final boolean ALWAYS_CORRECT = true;

    private final PackRecommendation packToShow;
    private final PostExecuteMilu.PostHook postHook;

    public final String frontText;
    public final UiDrawableResId frontImage;
    public final UiDrawableResId ghostImage;

    /**
     * The pack must be non-null, since its title becomes the front text; the front image is a
     * fixed placeholder whatever the pack.
     */
    public static UiOptionBridge forPack(PuzzleFeatureSet featureSet, PostExecuteMilu.PostHookContainer container, PackRecommendation packToShow) {
        PostExecuteMilu.PostHook postHook = BridgePostHookCreator.createForGetPack(packToShow);
        String frontText = packToShow.getTitle();
        UiDrawableResId frontImage = UiDrawableResId.createFor(R.drawable.placeholder);
        UiDrawableResId ghostImage = UiDrawableResId.createFor(R.drawable.i065_file_download_24dp).withColor(R.color.grey_medium_v4);


        return new UiOptionBridge(frontText, frontImage, ghostImage, featureSet, postHook, container, packToShow);
    }


    /**
     * for browsing packs
     */
    public static UiOptionBridge forBrowsing(String frontText, PuzzleFeatureSet featureSet, PostExecuteMilu.PostHookContainer container) {

        PostExecuteMilu.PostHook postHook = BridgePostHookCreator.createForBrowsing();

        final UiDrawableResId frontImage = UiDrawableResId.createFor(R.drawable.i313_browsepacks_32dp).withColor(R.color.pink_v4);
        final UiDrawableResId ghostImage = UiDrawableResId.createFor(R.drawable.i029_get_packs_24dp).withColor(R.color.grey_medium_v4);

        return new UiOptionBridge(frontText, frontImage, ghostImage, featureSet, postHook, container);
    }

    /**
     * Uses the same images as forBrowsing; the two factories differ only in the post hook they
     * obtain.
     */
    public static UiOptionBridge forNoContent(String frontText, PuzzleFeatureSet featureSet, PostExecuteMilu.PostHookContainer container) {


        PostExecuteMilu.PostHook postHook = BridgePostHookCreator.createForNoContent();

        final UiDrawableResId frontImage = UiDrawableResId.createFor(R.drawable.i313_browsepacks_32dp).withColor(R.color.pink_v4);

        final UiDrawableResId ghostImage = UiDrawableResId.createFor(R.drawable.i029_get_packs_24dp).withColor(R.color.grey_medium_v4);

        return new UiOptionBridge(frontText, frontImage, ghostImage, featureSet, postHook, container);
    }

    private UiOptionBridge(String frontText, UiDrawableResId frontImage, UiDrawableResId ghostImage, PuzzleFeatureSet featureSet,  PostExecuteMilu.PostHook postHook, PostExecuteMilu.PostHookContainer container) {
        this(frontText, frontImage, ghostImage, featureSet, postHook, container, NULL_PACK);
    }

    private UiOptionBridge(String frontText, UiDrawableResId frontImage, UiDrawableResId ghostImage, PuzzleFeatureSet featureSet,  PostExecuteMilu.PostHook postHook, PostExecuteMilu.PostHookContainer container, PackRecommendation packToShow) {
        super(ALWAYS_CORRECT, featureSet, container);

        this.packToShow = packToShow;
        this.postHook = postHook;

        this.frontText = frontText;
        this.frontImage = frontImage;
        this.ghostImage = ghostImage;

        // The check runs after all fields are set so that toString, used in the message, already
        // shows frontText; a null hook is only reported, the object is still built, and
        // injectPostHookIntoRound would then pass null to the container.
        if (this.postHook == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("this.postHook == null | NOT VALID FOR this = " + this));
        }
    }

    @Override
    public OptionViewBase createOptionView(View recycledReturnView, ViewGroup parentForInflate, OptionTheme optionTheme) {
        return OptionViewMc.inflateOptionView(recycledReturnView, parentForInflate, this, optionTheme);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction optionInteractionType) {
        return OptionSolveResult.forClose(optionInteractionType);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parent) {
        return OptionGhostViewImage.create(parent, this);
    }

    public PackRecommendation getRecommendation() {
        return packToShow;
    }

    public boolean hasRecommendation() {
        return (packToShow != null);
    }

    @Override
    public void injectPostHookIntoRound() {
        // Replaces whatever hook the shared container held; the flashcard, math and vocab options
        // leave the container untouched here.
        hookContainer.setPostHook(postHook);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " | .frontText = " + frontText
                ;
    }

    /**
     * Never execute {@link co.syvizo.alg.enums.PuzzleFeature#ExtraPuzzles} for this option.
     * @return False for ExtraPuzzles, otherwise the result of the base class.
     */
    @Override
    public boolean didExecute(PuzzleFeature feature) {

        // Returns before the base check, so for ExtraPuzzles neither the interaction nor the
        // feature set is consulted, and no error is logged even if the interaction reports the
        // feature as executed.
        if (feature == PuzzleFeature.ExtraPuzzles) {
            return false;
        } else {
            return super.didExecute(feature);
        }
    }
}
