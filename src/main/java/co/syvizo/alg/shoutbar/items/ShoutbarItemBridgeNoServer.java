/*
 * Drives the shoutbar item that promotes pack browsing when no server recommendation is involved.
 * The item logs an analytics view event as soon as it is constructed, supplies a small preview and
 * a pink-tinted expanded layout on demand, and on action notifies its attached controller, opens
 * the fullscreen browsing screen and logs a bridging action. Call attachCallback before the first
 * action, or the controller is not told about the action.
 */
package co.syvizo.alg.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;
import co.syvizo.m.analytics.events.BridgingAnalyticsEvent;

public class ShoutbarItemBridgeNoServer extends ShoutbarItemBase implements ShoutbarItem {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBridgeNoServer.class);

    private final Context context;
    private final LayoutInflater layoutInflater;

    private ShoutbarControllerImpl shoutbarController;

    /**
     * The "user sees bridging content" event fires here at construction, so it is counted once per
     * instance, even if no preview is ever inflated.
     */
    public ShoutbarItemBridgeNoServer(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        BridgingAnalyticsEvent.get().logUserSeesBridgingContent(BridgingAnalyticsEvent.Source.Shoutbar_Bridge, BridgingAnalyticsEvent.ServerInteractionMode.NoServerInteraction);
    }

    /**
     * Inflates a fresh view on every call without attaching it, so the caller must add the
     * returned view to the container itself.
     */
    @Override
    public View getPreview(ViewGroup container) {
        return layoutInflater.inflate(R.layout.v553_pack_bridging_shoutbar_no_server_preview, container, false);
    }

    /**
     * Also inflated fresh on each call; both arrow and plus-pack icons get the same pink tint.
     */
    @Override
    public View getExpandedView(ViewGroup container) {
        View inflatedView = layoutInflater.inflate(R.layout.v554_pack_bridging_shoutbar_no_server_full, container, false);
        ViewGetterUtils.findView(inflatedView, R.id.v554_pack_bridging_shoutbar_full_arrow_iv, ImageView.class).setColorFilter(context.getResources().getColor(R.color.pink_v4));
        ViewGetterUtils.findView(inflatedView, R.id.v554_pack_bridging_shoutbar_full_pluspack_iv, ImageView.class).setColorFilter(context.getResources().getColor(R.color.pink_v4));

        return inflatedView;
    }

    /**
     * Notifies the controller first, then launches browsing and logs the action; always returns
     * true to report the action as handled.
     */
    @Override
    public boolean onAction() {
        if (this.shoutbarController != null) {
            shoutbarController.onAction(this);
        }

        Intent openGetPacksIntent = new Show_A09_BrowsingFullscreenIntent(this.context);
        this.context.startActivity(openGetPacksIntent);
        BridgingAnalyticsEvent.get().bridgingAction(BridgingAnalyticsEvent.Source.Shoutbar_Bridge, BridgingAnalyticsEvent.ServerInteractionMode.NoServerInteraction);
        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerImpl shoutbarController) {
        this.shoutbarController = shoutbarController;
    }

    /**
     * Returning true lets the preview be dismissed.
     */
    @Override
    public boolean canPreviewDismiss() {
        return true;
    }

    @Override
    public ShoutbarItemType getItemType() {
        return ShoutbarItemType.Bridge_NoServer;
    }
}
