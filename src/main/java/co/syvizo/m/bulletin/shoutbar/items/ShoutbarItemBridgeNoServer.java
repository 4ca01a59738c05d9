/*
 * Shoutbar item that nudges a user toward browsing for more packs when packs are installed but few
 * active vocabulary items are still unseen; it uses no server recommendation. Construction logs a
 * bridging seen event and schedules a recommendation request if one is required. Views are
 * inflated on first request and then cached. The action opens the welcome screen with the browse
 * screen on top and logs the bridging action. The static shouldShow is the gate checked before
 * building the item, and the with-server variant reuses it.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.BrowseIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.sync.spice.mixed.RecommendationRequest;

import java.sql.SQLException;

public class ShoutbarItemBridgeNoServer extends ShoutbarItemBase implements ShoutbarItem
{
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBridgeNoServer.class, true);

    private final LayoutInflater layoutInflater;
    private final Context context;

    /**
     * Cached after the first inflation; later calls return the same instance whatever container
     * they pass.
     */
    private View collapsedView;
    private View expandedView;

    public ShoutbarItemBridgeNoServer(Context context)
    {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        // These side effects run on every construction, so each new instance logs one seen event
        // before any view is shown.
        BridgingEvent.get().logUserSeen(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_FALSE);
        RecommendationRequest.scheduleIfRequired();
    }

    @Override
    public View getCollapsedView(ViewGroup container)
    {
        if (collapsedView == null)
        {
            collapsedView = layoutInflater.inflate(R.layout.shoutbar_item_bridge_no_server_collapsed, container, false);
        }

        return collapsedView;
    }

    @Override
    public View getExpandedView(ViewGroup container)
    {
        if (expandedView == null)
        {
            expandedView = layoutInflater.inflate(R.layout.shoutbar_item_bridge_no_server_expanded, container, false);

            // Both image tints are applied only on first inflation, and the cached view keeps
            // them.
            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridge_no_server_expanded_arrowImageView, ImageView.class)
                    .setColorFilter(container.getResources().getColor(R.color.pink_v4));

            ViewGetterUtils.findView(expandedView, R.id.shoutbar_item_bridge_no_server_expanded_plusPackImageView, ImageView.class)
                    .setColorFilter(container.getResources().getColor(R.color.pink_v4));
        }

        return expandedView;
    }

    @Override
    public void onAction()
    {
        super.onAction();

        // A task stack puts the welcome screen beneath the browse screen, so going back from
        // browse returns to welcome.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(WelcomeActivity.getIntent(context));
        stackBuilder.addNextIntent(BrowseIntent.create(context));
        stackBuilder.startActivities();

        BridgingEvent.get().bridgingAction(BridgingEvent.Source.SHOUTBAR_BRIDGE, BridgingEvent.ServerInteractionMode.SERVER_FALSE);
    }

    @Override
    public BulletinType getItemType()
    {
        return BulletinType.Bridge_NoServer;
    }

    /**
     * Returns true only when at least one pack is installed, at least one active item exists and
     * fewer than five active items are unseen. For example, 10 active and 4 unseen gives true,
     * while 10 active and 5 unseen gives false. A database error is reported and yields false.
     */
    public static boolean shouldShow()
    {
        boolean show = false;

        try
        {
            if (PackDao.hasNoPacksInstalled())
            {
                LOG.v("hasNoPacksInstalled == true");
            }
            else
            {
                long activeCount = VocabularyKnowledgeDao.countActiveItems();

                if (activeCount > 0)
                {
                    long noOfUnseenActiveItems = VocabularyKnowledgeDao.countUnseenActiveItems();
                    if (noOfUnseenActiveItems < 5)
                    {
                        show = true;
                    }
                    else
                    {
                        LOG.v("Not show, because countUnseenActiveItems > 5");
                    }
                }
                else
                {
                    LOG.v("Not show, because countActiveItems < 0");
                }
            }
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return show;
    }
}
