/*
 * Shows one server-supplied pack recommendation in the shoutbar and opens that pack when acted on.
 * The constructor logs a bridging "seen" event marked as server interaction, the preview is a
 * fixed layout, and the expanded view is filled from the recommendation's icon URL, title, author
 * and rating. On action the attached controller, if any, is notified first, then the get-pack
 * screen opens for the recommendation's id and the action is logged with the recommendation
 * attached. The recommendation must be non-null, because both the expanded view and the action
 * read it.
 */
package co.syvizo.alg.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.CircleImageView;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;
import co.syvizo.m.analytics.events.BridgingAnalyticsEvent;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.views.PackRatingView;

public class ShoutbarItemBridgeWithServer extends ShoutbarItemBase implements ShoutbarItem {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBridgeWithServer.class);

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final PackRecommendation recommendation;

    private ShoutbarControllerImpl shoutbarController;

    /**
     * The analytics event fires once per constructed instance, before anything is shown.
     */
    public ShoutbarItemBridgeWithServer(Context context, PackRecommendation recommendation) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.recommendation = recommendation;
        BridgingAnalyticsEvent.get().logUserSeesBridgingContent(BridgingAnalyticsEvent.Source.Shoutbar_Bridge, BridgingAnalyticsEvent.ServerInteractionMode.ServerInteraction);
    }

    /**
     * Inflated anew on each call and left unattached; the caller adds it to the container.
     */
    @Override
    public View getPreview(ViewGroup container) {
        return layoutInflater.inflate(R.layout.v557_pack_bridging_shoutbar_with_server_preview, container, false);
    }

    /**
     * Each call builds a new view and binds the recommendation into it: tinted arrow, icon loaded
     * from URL, title, author and rating.
     */
    @Override
    public View getExpandedView(ViewGroup container) {
        View returnedView = layoutInflater.inflate(R.layout.v556_pack_bridging_shoutbar_with_server_full, container, false);
        ViewGetterUtils.findView(returnedView, R.id.v556_pack_bridging_shoutbar_full_arrow_iv, ImageView.class).setColorFilter(context.getResources().getColor(R.color.pink_v4));
        ViewGetterUtils.findView(returnedView, R.id.v556_pack_icon_civ, CircleImageView.class).loadFromUrl(recommendation.getIconUrl());
        ViewGetterUtils.findView(returnedView, R.id.v556_pack_title_tv, TextView.class).setText(recommendation.getTitle());
        ViewGetterUtils.findView(returnedView, R.id.v556_pack_author_tv, TextView.class).setText(recommendation.getAuthor());
        ViewGetterUtils.findView(returnedView, R.id.v556_pack_rating_prv, PackRatingView.class).setRating(recommendation.getRating());

        return returnedView;
    }

    /**
     * Controller notification comes before the screen launch, and the result is always true
     * (handled).
     */
    @Override
    public boolean onAction() {
        if (this.shoutbarController != null) {
            shoutbarController.onAction(this);
        }

        // The pack is identified only by the recommendation's id.
        Intent showA07 = new Show_A07_GetPackIntent(recommendation.getId(), context);
        context.startActivity(showA07);
        BridgingAnalyticsEvent.get().bridgingAction(BridgingAnalyticsEvent.Source.Shoutbar_Bridge, BridgingAnalyticsEvent.ServerInteractionMode.ServerInteraction, recommendation);
        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerImpl shoutbarController) {
        this.shoutbarController = shoutbarController;
    }

    /**
     * True: the preview may be dismissed.
     */
    @Override
    public boolean canPreviewDismiss() {
        return true;
    }

    @Override
    public ShoutbarItemType getItemType() {
        return ShoutbarItemType.Bridge_WithServer;
    }
}
