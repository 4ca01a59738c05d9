/*
 * Stands in for a puzzle round and offers the user a way to get new packs. At construction it
 * hides the clock, disables the top area when a shoutbar exists, and reads the current pack
 * recommendation once. createPuzzleViewGroup attaches a browse item, plus a specific-pack item
 * only when a recommendation exists, and both items call back into onExecute. Running an item logs
 * analytics, starts the matching activity and ends the round. Browsing or skipping also stores the
 * recommendation as rejected and starts synchronization. Lifecycle and option callbacks do
 * nothing, and getRound returns null.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.modules.lockscreen.views.bridging.BridgeItem;
import co.syvizo.modules.lockscreen.views.bridging.BridgeItemType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.data.OnOptionSelectedParameters;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.modules.puzzle.data.params.OptionInteractionParameter;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupBridge;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.m.application.log.LLogImpl;

/**
 * The PuzzleViewController is raw, with no round type, because this controller has no round.
 */
public class PuzzleViewControllerBridging implements PuzzleViewController, BridgeItem.BridgeItemExecuteListener {

    /**
     * The root of this layout must inflate to a PuzzleViewGroupBridge, because
     * createPuzzleViewGroup casts to that type.
     */
    private static final int PUZZLE_VIEW_GROUP_LAYOUT_ID = R.layout.v1011_bridge_item_container;

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerBridging.class);

    private final Context context;
    private final LayoutInflater inflater;
    private final RoundActionListener finishListener;
    private final PackRecommendation packRecommendation;

    public PuzzleViewControllerBridging(final Context context, final RoundActionListener finishListener, final MainViewHolder viewHolder) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.finishListener = finishListener;

        // The clock is hidden in every case where it exists. When a shoutbar is present, the clock
        // view and the top area are also disabled through the holder.
        if (viewHolder.getClockView() != null) {
            viewHolder.getClockView().setVisibility(View.INVISIBLE);
            LOG.i("viewHolder.getClockView().setVisibility(View.INVISIBLE)");
        }
        else { LOG.w("viewHolder.getClockView() == null"); }
        if (viewHolder.getShoutbarView() != null) {
            LOG.d("deactivate shoutbar while bridging");
            viewHolder.disableClockView();
            viewHolder.disableTopArea();
        } else {
            LOG.w("viewHolder.getShoutbarView() == null");
        }

        // The recommendation is fetched once and may be null. Item creation, onExecute and the
        // rejection all use this same snapshot, even if the stored recommendation changes later.
        packRecommendation = PackRecommendationDao.getCurrentRecommendation();
    }


    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        // The view is inflated without attaching it to parent, which is used only for layout
        // parameters. The caller adds the returned group.
        PuzzleViewGroupBridge puzzleViewGroup = (PuzzleViewGroupBridge) inflater.inflate(PUZZLE_VIEW_GROUP_LAYOUT_ID, parent, false);

        // With a recommendation the browse item comes first and the pack item second; without one,
        // only the browse item is attached.
        if(packRecommendation!=null) {
            puzzleViewGroup.attachItem(createBrowseItem(parent.getResources()));
            puzzleViewGroup.attachItem(createSpecificPackItem(parent.getResources()));
        }
        else
            puzzleViewGroup.attachItem(createBrowseItem(parent.getResources()));

        return puzzleViewGroup;
    }

    private BridgeItem createBrowseItem(Resources r) {
        String itemText = context.getString(R.string.s1000_bridging_option_browse_packs_text);

        // The item type given here is what onExecute switches on later.
        BridgeItem item = new BridgeItem(
                r.getDrawable(R.drawable.i029_get_packs_24dp),
                r.getDrawable(R.drawable.i313_browsepacks_32dp),
                itemText,
                BridgeItemType.browsePacks
        );

        // Only the browse item gets this icon tint; the pack item keeps its drawable's colors.
        item.setBridgeIconColor(r.getColor(R.color.pink_v4));
        item.setBridgeItemExecuteListener(this);
        return item;
    }

    private BridgeItem createSpecificPackItem(Resources r) {
        // This is built only when packRecommendation is non-null, which keeps the getTitle call
        // and the later getId calls in onExecute from seeing null.
        BridgeItem item = new BridgeItem(
                r.getDrawable(R.drawable.i065_file_download_24dp),
                r.getDrawable(R.drawable.placeholder),
                packRecommendation.getTitle(),
                BridgeItemType.getPack
        );

        item.setBridgeItemExecuteListener(this);
        item.setRecommendation(packRecommendation);

        return item;
    }

    @Override
    public void onResume(Context context) {
        /* Not needed */
    }

    @Override
    public void onPause(Context context, FinishParameters finishedBy) {
        /* Not needed */
    }

    @Override
    public void onStop(Context context, FinishParameters finishedBy) {
        /* Not needed */
    }

    @Override
    public void onOptionInteraction(OptionInteractionParameter parameter) {
        /* Not needed */
    }

    /* BridgeItem Execution */

    @Override
    public void onExecute(BridgeItem item) {
        // A getPack item exists only when a recommendation was present, so the getId calls in that
        // branch rely on createPuzzleViewGroup's null check.
        switch (item.getItemType()) {

            case getPack:
                new BridgingEvent().logUserTriggersBridgingAction(BridgingEvent.Source.LockScreen, packRecommendation.getId());
                BridgingTracer.trackUserTriggersBridgingAction(BridgingTracer.Source.LockScreen, packRecommendation.getId());

                context.startActivity(new Show_A07_GetPackIntent(packRecommendation.getId(), context));
                break;

            case browsePacks:
                // Choosing to browse counts as rejecting the recommended pack, before the
                // analytics are logged.
                handleUserRejectedRecommendedPack();

                new BridgingEvent().logUserTriggersBridgingAction(BridgingEvent.Source.LockScreen, BridgingEvent.ServerInteractionMode.NoServerInteraction);
                BridgingTracer.trackUserTriggersBridgingAction(BridgingTracer.Source.LockScreen, BridgingTracer.ServerInteractionMode.NoServerInteraction);

                context.startActivity(new Show_A09_BrowsingFullscreenIntent(context));
                break;
        }

        // Every executed item ends the round with bridging parameters, after its activity has been
        // started.
        finishListener.onRoundFinished(OnRoundFinishedParameters.fromBridging());
    }

    private void handleUserRejectedRecommendedPack() {
        // Store pack recommendation as rejected...
        if(packRecommendation!=null) {
            RejectedPackRecommendationDao.storeAsRejectedPackRecommendation(packRecommendation);
            // The synchronization service is started right after the rejection is stored, with
            // fixed flags.
            SynchronizationService.startSynchronizationService(context,true,false,false,true);
            LOG.d("User rejected the recommendet pack with ID: " + packRecommendation.getId());
        }
    }

    @Override
    public PuzzleRound getRound() {
        // There is no round while bridging, so callers of getRound must handle null.
        return null;
    }

    @Override
    public void onOptionSelected(OnOptionSelectedParameters onOptionSelectedParameters) {
        /* nop */
    }

    @Override
    public void skipRound(Context context, SkipParameters parameters) {
        // Skipping the bridging screen is also treated as rejecting the recommendation, and it
        // ends the round with skip parameters that carry no skip mode.
        LOG.d("Round skipped!");
        handleUserRejectedRecommendedPack();
        finishListener.onRoundFinished(OnRoundFinishedParameters.fromSkip());
    }
}
