/*
 * Shoutbar item that invites the user to add a new pack without using a server recommendation.
 * Constructing it logs a "user seen" bridging event with SERVER_FALSE and schedules a
 * recommendation request if one is required. Its collapsed and expanded views are inflated on
 * first request and cached, and getView wraps the item in a ShoutbarNormalItemView. onAction
 * raises the base finish event, opens the welcome screen with the new-pack browse screen above it,
 * and logs a bridging action. shouldShow returns false unconditionally.
 */
package co.syvizo.m.shoutbar.items;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarNormalItemView;
import co.syvizo.m.sync.spice.mixed.RecommendationRequest;

/**
 * Just invites to add a pack to the collection
 */
public class ShoutbarItemBridgeNoServer extends ShoutbarItemBase implements ShoutbarNormalItem {

    private final Context context;
    private final LayoutInflater layoutInflater;

    private View collapsedView;
    private View expandedView;

    // ################################################################ //
    // #  Static
    // ################################################################ //

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBridgeNoServer.class, true);

    // ################################################################ //
    // #  Constructor
    // ################################################################ //

    public ShoutbarItemBridgeNoServer(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        // Logged when the item is built, not in markSeen, so an item that is constructed but never
        // attached still counts as seen.
        BridgingEvent.get().logUserSeen(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_FALSE);
        RecommendationRequest.scheduleIfRequired();
    }

    // ################################################################ //
    // #  Public static
    // ################################################################ //

    public static boolean shouldShow() {
        // Returns false without checking anything, logging at error level each time it is asked.
        LOG.e("bridging disabled.");
        return false;
    }

    // ################################################################ //
    // #  Implementation
    // ################################################################ //

    @Override
    public View getCollapsedView(ViewGroup parent) {
        // Inflated once and reused; with attachToRoot false the parent only supplies layout
        // params, so parents passed on later calls are ignored.
        if(collapsedView == null) {
            this.collapsedView = layoutInflater.inflate(R.layout.shoutbar_item_bridge_no_server_collapsed, parent, false);
        }

        return collapsedView;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        // Same caching as the collapsed view: only the first parent is used.
        if(expandedView == null) {
            this.expandedView = layoutInflater.inflate(R.layout.shoutbar_item_bridge_no_server_expanded, parent, false);
        }
        return expandedView;
    }

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.Bridge_NoServer;
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        // The returned view is bound to this item through attach.
        ShoutbarNormalItemView normalItemView = ShoutbarNormalItemView.createFor(parent);
        normalItemView.attach(this);
        return normalItemView;
    }

    @Override
    public void onAction(PuzzleMode puzzleMode) {
        // The base finish event is raised before the activities below are started.
        super.onAction(puzzleMode);
        LOG.v("onAction( " + puzzleMode + " ) - getting intents and starting activities");

        // The stack is built bottom to top: welcome first, then browse, so leaving browse returns
        // to the welcome screen.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        taskStackBuilder.addNextIntent(WelcomeActivity.getIntent(context));

        LOG.warn_develop("Todo: Check how the stack builder likes flags...");
        taskStackBuilder.addNextIntent(BrowseIntentFactory.createForNewPack(context));

        // TaskStackBuilder starts the whole stack at once in a new task, which also lets it start
        // from a non-activity context.
        taskStackBuilder.startActivities();

        // The bridging action is logged only after the activities have been started.
        BridgingEvent.get().bridgingAction(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_FALSE);
        LOG.warn_develop("Todo: Add event for fabric here");
    }

}
