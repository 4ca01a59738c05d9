/*
 * Shoutbar item that promotes one pack recommended by the server. It captures the current
 * recommendation at construction and shows its icon, title, author and rating in the expanded
 * view. On action it opens the welcome and browse screens with that pack's detail screen on top.
 * Its visibility gate needs the no-server gate to pass and a buffered recommendation to exist.
 * Views are inflated once and cached.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.BrowseIntent;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.views.StarRatingView;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.ui.CircleImageView;

public class ShoutbarItemBridgeWithServer extends ShoutbarItemBase implements ShoutbarItem
{
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBridgeWithServer.class, true);

    private final LayoutInflater layoutInflater;
    private final Context context;
    /**
     * Read once at construction and possibly null; every use below checks for null, and the value
     * is not refreshed afterwards.
     */
    private final PackRecommendation recommendation;

    private View collapsedView;
    private View expandedView;

    public ShoutbarItemBridgeWithServer(Context context)
    {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.recommendation = PackRecommendationDao.tryGetCurrent();

        // Logged with the server-true mode. Unlike the no-server variant, no recommendation
        // request is scheduled here.
        BridgingEvent.get().logUserSeen(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_TRUE);

    }

    @Override
    public View getCollapsedView(ViewGroup container)
    {
        if (collapsedView == null)
        {
            collapsedView = layoutInflater.inflate(R.layout.shoutbar_item_bridging_with_server_collapsed, container, false);
        }

        return collapsedView;
    }

    @Override
    public View getExpandedView(ViewGroup container)
    {
        if (expandedView == null)
        {
            expandedView = layoutInflater.inflate(R.layout.shoutbar_item_bridging_with_server_expanded, container, false);

            // The tint colour is resolved through the constructor context and is applied only on
            // first inflation.
            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_arrowImageView, ImageView.class)
                    .setColorFilter(context.getResources().getColor(R.color.pink_v4));
        }

        // Unlike the tint, the pack details are bound again on every call. With no recommendation,
        // the layout is returned without pack details and an error is reported.
        if (recommendation != null)
        {
            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packIconCircleImageView, CircleImageView.class)
                    .loadFromUrl(recommendation.getIconUrl());

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packTitleTextView, TextView.class)
                    .setText(recommendation.getTitle());

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packAuthorTextView, TextView.class)
                    .setText(recommendation.getAuthor());

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridging_with_server_expanded_packRatingView, StarRatingView.class)
                    .setRating((float) recommendation.getRating());
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        return expandedView;
    }

    @Override
    public void onAction()
    {
        super.onAction();

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(WelcomeActivity.getIntent(context));
        stackBuilder.addNextIntent(BrowseIntent.create(context));
        // Without a recommendation, the stack ends at the browse screen and no bridging action is
        // logged.
        if (recommendation != null)
        {
            stackBuilder.addNextIntent(new Show_A07_GetPackIntent(context, recommendation.getId()));
        }
        stackBuilder.startActivities();

        if (recommendation != null)
        {
            BridgingEvent.get().bridgingAction(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_TRUE, recommendation);
        }
    }

    @Override
    public BulletinType getItemType()
    {
        return BulletinType.Bridge_WithServer;
    }

    /**
     * True only when ShoutbarItemBridgeNoServer.shouldShow passes and a recommendation is
     * buffered. The buffer is checked second, so it is not queried when the first gate fails.
     */
    public static boolean shouldShow()
    {
        if (ShoutbarItemBridgeNoServer.shouldShow())
        {

            if (PackRecommendationDao.hasBuffered())
            {
                return true;
            }
            else
            {
                LOG.v("hasBuffer == false");
            }
        }
        else
        {
            LOG.v("ShoutbarItemBridgeNoServer.shouldShow == false");
        }

        return false;
    }
}
