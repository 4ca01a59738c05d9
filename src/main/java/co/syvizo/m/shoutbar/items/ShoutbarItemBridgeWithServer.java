/*
 * Shoutbar item that invites the user to install the current pack recommendation. The constructor
 * reads the recommendation once from PackRecommendationDao.tryGetCurrent, which may return null,
 * and logs a "user seen" bridging event with SERVER_TRUE. The expanded view is inflated once but
 * refilled with the recommendation's icon, title, author and rating on every request. Without a
 * recommendation it reports an IllegalStateException and returns the unfilled layout. onAction
 * opens a three-screen stack ending at the pack's get screen, or only reports the error when there
 * is no recommendation. shouldShow returns false unconditionally.
 */
package co.syvizo.m.shoutbar.items;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.activities.GetPackActivity;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.views.StarRatingView;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarNormalItemView;
import co.syvizo.m.ui.circle.CircleImageView;

/**
 * Invites to add the current recommendation pack
 */
public class ShoutbarItemBridgeWithServer extends ShoutbarItemBase implements ShoutbarNormalItem {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBridgeWithServer.class, true);
    /**
     * Fixed at construction, so a newer current recommendation is not picked up by this item; null
     * when none was available.
     */
    private final PackRecommendation recommendation;

    private final Context context;
    private final LayoutInflater layoutInflater;

    private View collapsedView;
    private View expandedView;

    // ################################################################ //
    // #  Constructor
    // ################################################################ //

    public ShoutbarItemBridgeWithServer(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        this.recommendation = PackRecommendationDao.tryGetCurrent();
        // The seen event is logged even when the recommendation is null.
        BridgingEvent.get().logUserSeen(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_TRUE);
    }

    // ################################################################ //
    // #  Public static
    // ################################################################ //

    public static boolean shouldShow() {
        LOG.e("bridging disabled.");
        return false;
    }

    // ################################################################ //
    // #  Implementation
    // ################################################################ //

    @Override
    public View getCollapsedView(ViewGroup parent) {
        // Inflated once and reused; the parent only supplies layout params on the first call.
        if(collapsedView == null) {
            this.collapsedView = layoutInflater.inflate(R.layout.shoutbar_item_bridging_with_server_collapsed, parent, false);
        }

        return collapsedView;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if(expandedView == null) {
            this.expandedView = layoutInflater.inflate(R.layout.shoutbar_item_bridging_with_server_expanded, parent, false);
        }

        // The fields are bound on every call, not just after inflation, so each request refreshes
        // the icon, title, author and rating from the same recommendation.
        if(recommendation != null) {
            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packIconCircleImageView, CircleImageView.class)
                    .bind(recommendation);

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packTitleTextView, TextView.class)
                    .setText(recommendation.getTitle());

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packAuthorTextView, TextView.class)
                    .setText(recommendation.getAuthor());

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packRatingView, StarRatingView.class)
                    .setRating((float) recommendation.getRating());

        } else {
            // With no recommendation the layout is still returned, showing whatever the layout
            // itself contains.
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        return expandedView;
    }

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.Bridge_WithServer;

    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        ShoutbarNormalItemView normalItemView = ShoutbarNormalItemView.createFor(parent);
        normalItemView.attach(this);
        return normalItemView;
    }

    @Override
    public void onAction(PuzzleMode puzzleMode) {
        // The base finish event is raised even when the recommendation is missing and the method
        // returns early.
        super.onAction(puzzleMode);

        if(recommendation == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            // Returning here means no activity is started and no bridging action is logged.
            return;
        }

        // The back stack is welcome, then new-pack browse, then the get-pack screen on top, so
        // going back from the pack walks down through browse to welcome.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        taskStackBuilder.addNextIntent(WelcomeActivity.getIntent(context));
        taskStackBuilder.addNextIntent(BrowseIntentFactory.createForNewPack(context));

        // Built from the recommendation's id with a new install context, so the top screen opens
        // that specific pack.
        Intent getPackIntent = GetPackActivity.createIntent(recommendation.getId(), NewPackInstallContext.create(), context, false);
        taskStackBuilder.addNextIntent(getPackIntent);

        // All three intents are started together as one new task.
        taskStackBuilder.startActivities();

        LOG.warn_develop("Todo: Add event for fabric here");
        // Unlike the no-server item, the action event also carries the recommendation that was
        // offered.
        BridgingEvent.get().bridgingAction(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_TRUE, recommendation);
    }
}
