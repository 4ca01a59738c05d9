/*
 * Builds a round that shows bridging choices instead of a puzzle. The exercise is empty, and the
 * UI data has every puzzle feature turned off. The options are either a recommended pack plus a
 * browse-packs option, or the browse option alone. Each createOptions call first logs an analytics
 * view event and then reads the current recommendation to decide which layout to build. writeToDb
 * and verifyObject do nothing. Equality rests on a random UUID created per instance, so each
 * bridge round equals only itself.
 */
package co.syvizo.alg;

import android.app.Activity;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.exercise.UiExerciseBase;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.options.impl.UiOptionBridge;
import co.syvizo.alg.units.Milu;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.m.analytics.events.BridgingAnalyticsEvent;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

import java.util.UUID;

/**
 * A "bridge"-{@link PuzzleRound} that shows bridging options instead of a puzzle:
 * a recommended pack, if there is one, and an option to browse more packs.
 */
public class PuzzleBridgeRound extends PuzzleRound {
    private static final LLog LOG = LLogImpl.getLogger(PuzzleBridgeRound.class);

    /**
     * Assigned once per construction and never exposed, so equals and hashCode ignore the mode and
     * any inherited state.
     */
    private final UUID uuid = UUID.randomUUID();

    // ############################################################
    // Constructor / Creator
    // ############################################################
    public static PuzzleBridgeRound create(PuzzleMode mode) {
        // Same as calling the constructor; it exists for callers that prefer a factory.
        return new PuzzleBridgeRound(mode);
    }

    public PuzzleBridgeRound(PuzzleMode mode) {
        super(mode);
    }

    // ############################################################
    // Getter / Creator for all model objects
    // ############################################################
    @Override
    public UiExerciseBase createExercise(Context context) {
        // A bridge round has no exercise content, so it returns an empty exercise bound to this
        // round rather than null.
        return UiExerciseBase.Helper.empty(this);
    }

    @Override
    public Milu createController(Activity activity, MainViewHolder mainViewHolder) {
        return new Milu(activity, mainViewHolder, this);
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener optionSelectionListener, Context context) {
        final UiRound uiRound = UiRound.Factory.createFor(optionSelectionListener).fromBridging(this, context);
        // Features are disabled after the UI data is built, so none of the puzzle feature UI
        // appears for a bridge round.
        PuzzleFeature.disableAllFor(uiRound);
        return uiRound;
    }

    @Override
    public OptionCollection createOptions(OptionInteraction.Listener optionSelectionListener, Context context) {

        // Logged on every call and before the recommendation is looked up, always with the
        // lock-screen recommendation source and no server interaction. It is logged even when only
        // the browse option ends up shown.
        BridgingAnalyticsEvent.get().logUserSeesBridgingContent(BridgingAnalyticsEvent.Source.LockScreen_Bridge_Recommendation, BridgingAnalyticsEvent.ServerInteractionMode.NoServerInteraction);

        // Uses the inherited puzzleFeatureSet, the same set passed to each option below.
        final OptionCollection optionCollection = OptionCollection.createFor(optionSelectionListener, puzzleFeatureSet);



        // A null result is the only thing that selects the one-option layout in the else branch.
        PackRecommendation packRecommendation = PackRecommendationDao.tryGetCurrent();

        if (packRecommendation != null) {


            LOG.v("packRecommendation != null - will show two options");

            LOG.i("FIRST = UiOptionBridge.forPack(..., packRecommendation = " + packRecommendation + " )");
            // The recommended pack is attached first, ahead of the browse option.
            final UiOptionBridge firstOption = UiOptionBridge.forPack(puzzleFeatureSet, this, packRecommendation);
            optionCollection.attach(firstOption);

            // Same string resource as the single-option branch, so both layouts label the browse
            // option identically.
            String frontText = context.getString(R.string.s1000_bridging_option_browse_packs_text);
            LOG.i("SECOND = UiOptionBridge.forBrowsing(frontText = " + frontText + " )");
            final UiOptionBridge secondOption = UiOptionBridge.forBrowsing(frontText, puzzleFeatureSet, this);
            optionCollection.attach(secondOption);

        } else {

            LOG.v("packRecommendation == null - will show one option");

            String frontText = context.getString(R.string.s1000_bridging_option_browse_packs_text);
            LOG.i("SINGLE = UiOptionBridge.forBrowsing(frontText = " + frontText + " )");
            // Without a recommendation, the collection holds just this one browse option.
            final UiOptionBridge optionOnlyOne = UiOptionBridge.forBrowsing(frontText, puzzleFeatureSet, this);
            optionCollection.attach(optionOnlyOne);
        }



        // Holds two options when a recommendation exists, otherwise one.
        return optionCollection;
    }

    // ############################################################
    // Implement Parent methods
    // ############################################################

    @Override
    public void writeToDb(final Context context, PuzzleSolutionType solutionTypeChosen) {
        // nothing to write to db for a bridge round
    }

    @Override
    public void verifyObject() {

    }

    // ############################################################
    // Methods
    // ############################################################

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PuzzleBridgeRound that = (PuzzleBridgeRound) o;

        // Only the UUID is compared. Because each instance gets its own, two separately created
        // rounds with the same mode are not equal.
        return uuid.equals(that.uuid);

    }

    @Override
    public int hashCode() {
        // Hashes the same UUID that equals compares, which keeps the two consistent for hash-based
        // collections.
        return uuid.hashCode();
    }
}
