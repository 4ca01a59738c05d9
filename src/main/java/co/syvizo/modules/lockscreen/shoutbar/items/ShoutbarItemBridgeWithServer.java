/*
 * Shoutbar item built around one server pack recommendation: the expanded view shows its icon,
 * title, author and rating. Acting on it asks for a skipped round, opens that pack's get-pack
 * screen and records the action under the pack id. Preview and expanded views are inflated anew on
 * each call.
 */
package co.syvizo.modules.lockscreen.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.PackRecommendation;
import co.syvizo.modules.analytics.events.BridgingEvent;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.modules.ccc.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.modules.getpacks.views.PackRatingView;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerDefault;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;

public class ShoutbarItemBridgeWithServer extends ShoutbarItemBase implements ShoutbarItem {
    /* *******************************
     * INSTANCE VARIABLES
     ******************************* */
    private final PackRecommendation recommendation;
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Null until attachCallback runs; onAction then skips no round but still opens the pack
     * screen.
     */
    private ShoutbarControllerDefault shoutbarController;

    /* *******************************
     * CONSTRUCTOR
     ******************************* */
    public ShoutbarItemBridgeWithServer(Context context, PackRecommendation recommendation) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The recommendation is read on every getExpandedView and onAction call without a check,
        // so it must be non-null.
        this.recommendation = recommendation;
    }

    /* *******************************
     * INTERFACE METHODS
     ******************************* */
    @Override
    public View getPreview(ViewGroup parent) {
        return layoutInflater.inflate(R.layout.v557_pack_bridging_shoutbar_with_server_preview, parent, false);
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        View expandedLayout = layoutInflater.inflate(R.layout.v556_pack_bridging_shoutbar_with_server_full, parent, false);

        // Only the arrow is tinted; the rest of the expanded view is filled from the
        // recommendation.
        ViewGetterUtils.findView(expandedLayout, R.id.v556_pack_bridging_shoutbar_full_arrow_iv, ImageView.class).setColorFilter(context.getResources().getColor(R.color.pink_v4));
        // The icon is fetched by URL into the circular image view, while title, author and rating
        // are set directly.
        ViewGetterUtils.findView(expandedLayout, R.id.v556_pack_icon_civ, CircleImageView.class).loadFromUrl(recommendation.getIconUrl());
        ViewGetterUtils.findView(expandedLayout, R.id.v556_pack_title_tv, TextView.class).setText(recommendation.getTitle());
        ViewGetterUtils.findView(expandedLayout, R.id.v556_pack_author_tv, TextView.class).setText(recommendation.getAuthor());
        ViewGetterUtils.findView(expandedLayout, R.id.v556_pack_rating_prv, PackRatingView.class).setRating(recommendation.getRating());

        return expandedLayout;
    }

    @Override
    public boolean onAction() {
        // The skip request is made before the get-pack screen is started.
        if (shoutbarController != null) shoutbarController.onAction(this);

        // The recommendation id selects which pack the opened screen shows.
        Intent openGetPackIntent = new Show_A07_GetPackIntent(recommendation.getId(), context);
        context.startActivity(openGetPackIntent);

        // Both analytics records carry the pack id in place of the no-server interaction mode that
        // the other bridging item logs.
        new BridgingEvent().logUserTriggersBridgingAction(BridgingEvent.Source.Shoutbar, recommendation.getId());
        BridgingTracer.trackUserTriggersBridgingAction(BridgingTracer.Source.Shoutbar, recommendation.getId());

        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerDefault shoutbarController) {
        this.shoutbarController =  shoutbarController;
    }

    @Override
    public boolean canPreviewDismiss() {
        // True lets a click on another thumbnail close this item.
        return true;
    }

}
