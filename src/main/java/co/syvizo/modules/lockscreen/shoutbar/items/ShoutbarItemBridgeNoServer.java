/*
 * Shoutbar item that points to pack browsing without server data. It inflates a preview and an
 * expanded view, and on action it asks the attached controller to skip a round, opens the
 * fullscreen pack browser and records the bridging action. Both views are inflated anew on every
 * call.
 */
package co.syvizo.modules.lockscreen.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.BridgingEvent;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerDefault;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class ShoutbarItemBridgeNoServer extends ShoutbarItemBase implements ShoutbarItem {
    /* *******************************
     * INSTANCE VARIABLES
     ******************************* */
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Set by attachCallback from the default controller's onResume; null until then, in which case
     * onAction skips no round.
     */
    private ShoutbarControllerDefault shoutbarController;

    /* *******************************
     * CONSTRUCTOR
     ******************************* */
    public ShoutbarItemBridgeNoServer(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /* *******************************
     * INTERFACE METHODS
     ******************************* */
    @Override
    public View getPreview(ViewGroup parent) {
        // attachToRoot false returns the inflated view unattached, leaving the caller to add it to
        // the parent.
        return layoutInflater.inflate(R.layout.v553_pack_bridging_shoutbar_no_server_preview, parent, false);
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        View expandedLayout = layoutInflater.inflate(R.layout.v554_pack_bridging_shoutbar_no_server_full, parent, false);
        // Both icons in the expanded view are tinted with the same pink colour through a colour
        // filter.
        ViewGetterUtils.findView(expandedLayout, R.id.v554_pack_bridging_shoutbar_full_arrow_iv, ImageView.class).setColorFilter(context.getResources().getColor(R.color.pink_v4));
        ViewGetterUtils.findView(expandedLayout, R.id.v554_pack_bridging_shoutbar_full_pluspack_iv, ImageView.class).setColorFilter(context.getResources().getColor(R.color.pink_v4));

        return expandedLayout;
    }

    @Override
    public boolean onAction() {
        // The skip request is made before the browser activity is started.
        if (shoutbarController != null) shoutbarController.onAction(this);

        Intent openGetPacksIntent = new Show_A09_BrowsingFullscreenIntent(context);
        context.startActivity(openGetPacksIntent);

        new BridgingEvent().logUserTriggersBridgingAction(BridgingEvent.Source.Shoutbar, BridgingEvent.ServerInteractionMode.NoServerInteraction);
        BridgingTracer.trackUserTriggersBridgingAction(BridgingTracer.Source.Shoutbar, BridgingTracer.ServerInteractionMode.NoServerInteraction);

        // True reports the action as handled.
        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerDefault shoutbarController) {
        this.shoutbarController =  shoutbarController;
    }

    @Override
    public boolean canPreviewDismiss() {
        // True lets a click on another thumbnail close this item's expanded view.
        return true;
    }

}
