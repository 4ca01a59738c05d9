/*
 * A round that points the user to content packs. Each instance fetches one pack recommendation
 * when it is built, or a dummy one when a quality flag forces it, and that single nullable value
 * picks the variant. With a recommendation, the exercise shows the source pack title and two
 * options are offered: follow the pack, or browse. Without one, the exercise has no title and only
 * a browse option is offered. writeToDb stamps when the bridge was last seen. Equality rests on a
 * random per-instance UUID.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleFlags;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.exercise.UiExerciseBridge;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsQuality;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import java.util.UUID;

public class PuzzleBridgeRound extends PuzzleRound
{

    private static final LLog LOG = LLogImpl.getLogger(PuzzleBridgeRound.class, true);
    /**
     * Flag passed to UiOptionBridge.forPack: DISMISS (false) marks the browse option and FOLLOW
     * (true) marks the recommended pack.
     */
    private static final boolean DISMISS = false;
    private static final boolean FOLLOW  = true;

    /**
     * Random per instance, so two bridge rounds with the same mode are never equal; equals and
     * hashCode both use only this value.
     */
    private final UUID uuid = UUID.randomUUID();
    /**
     * Fetched once, after the superclass constructor has run. The field is final, so
     * createExercise and createOptions always agree on which variant they show, even if the
     * current recommendation changes later.
     */
    private @Nullable final PackRecommendation packRecommendation = tryGetCurrentRecommendation();

    public PuzzleBridgeRound(PuzzleMode mode)
    {
        super(mode);
    }

    @NonNull
    private UiOptionCollection createBrowseOption(OptionInteraction.Listener listener, Context context)
    {
        UiOptionCollection toReturn = UiOptionCollection.createFor(listener, puzzleFeatureSet);
        toReturn.attach(UiOptionBridge.forBrowsing(
                context.getString(R.string.s1000_bridging_option_browse_packs_text),
                puzzleFeatureSet,
                this));

        return toReturn;
    }

    /**
     * Both options carry the same recommendation and differ only in the FOLLOW/DISMISS flag and
     * the label. The first is labelled with the recommendation's title and the second with the
     * browse text.
     */
    private UiOptionCollection createOptionsWithPackRecommendation(Context context, OptionInteraction.Listener listener, PackRecommendation packRecommendation)
    {
        UiOptionCollection toReturn = UiOptionCollection.createFor(listener, puzzleFeatureSet);

        String follow = packRecommendation.getTitle();
        toReturn.attach(UiOptionBridge.forPack(
                puzzleFeatureSet,
                this,
                FOLLOW,
                packRecommendation,
                follow));

        String browse = context.getString(R.string.s1000_bridging_option_browse_packs_text);
        toReturn.attach(UiOptionBridge.forPack(
                puzzleFeatureSet,
                this,
                DISMISS,
                packRecommendation,
                browse));

        return toReturn;
    }

    private @Nullable PackRecommendation tryGetCurrentRecommendation()
    {
        // When the quality flag is set, the stored recommendation is never read and a dummy is
        // shown instead.
        if (ConstantsQuality.FORCE_BRIDGE_ROUND_DUMMY_PACK_RECOMMENDATION)
        {
            LOG.i("FORCE_BRIDGE_ROUND_DUMMY_PACK_RECOMMENDATION");
            return PackRecommendation.createDummy();
        }
        else
        {
            return PackRecommendationDao.tryGetCurrent();
        }
    }

    @Override
    public UiExerciseBridge createExercise(Context context)
    {
        String bridge = context.getString(R.string.ls_bridge_exercise_text);
        if (packRecommendation != null)
        {
            LOG.v("packRecommendation != null - will show pack title");
            // The exercise shows the source pack title, while the follow option uses getTitle(),
            // so the two texts can differ.
            String packTitle = packRecommendation.getSourcePackTitle();
            return new UiExerciseBridge(bridge, packTitle);
        }
        else
        {
            LOG.v("packRecommendation == null - no pack title");
            return new UiExerciseBridge(bridge);
        }
    }


    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context)
    {
        // Logged before branching, so a view is recorded on every call whether one or two options
        // are built.
        BridgingEvent.get().logUserSeen(BridgingEvent.Source.LS_BRIDGE_RECOMMENDATION, BridgingEvent.ServerInteractionMode.SERVER_FALSE);

        if (packRecommendation != null)
        {
            LOG.v("packRecommendation != null - will show two options");
            return this.createOptionsWithPackRecommendation(context, listener, packRecommendation);
        }
        else
        {
            LOG.v("packRecommendation == null - will show one option");
            return this.createBrowseOption(listener, context);
        }
    }

    @Override
    public void verifyObject()
    {

    }

    @Override
    public boolean canBeSpoken(TtsSpeakWhat ttsSpeakWhat)
    {
        return false;
    }

    @Override
    public void writeToDb(Context context, PuzzleSolutionType puzzleSolutionType, ScopeItemIterator itemIterator)
    {
        LOG.i("writeToDb called - BridgeLastSeen.touch call");
        // Touched first so that getLastUpdate below returns this view's time and the logged due
        // time counts from now.
        PuzzleFlags.BridgeLastSeen.touch();

        // next bridge round is due six hours after the last one was seen
        long showTime = PuzzleFlags.BridgeLastSeen.getLastUpdate() + 21600000L;
        LOG.v("Next bridge round will be shown at: " + TimeValueUtils.getForTimestamp_ShortTimeString(showTime));
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PuzzleBridgeRound that = (PuzzleBridgeRound) o;

        if (!uuid.equals(that.uuid)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return uuid.hashCode();
    }

    @Override
    public boolean hasOnlyOneOption()
    {
        return true;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context)
    {
        UiRound uiRound =  UiRound.Factory.createFor(listener).fromBridging(this, context);
        // All features are switched off on the built UiRound, not on puzzleFeatureSet.
        PuzzleFeature.disableAllFor(uiRound);
        return  uiRound;
    }


}
