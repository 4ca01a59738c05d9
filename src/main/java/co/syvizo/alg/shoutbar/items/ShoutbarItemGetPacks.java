/*
 * Offers the get-packs upsell in the shoutbar and opens fullscreen pack browsing when acted on.
 * Preview and expanded layouts are inflated lazily on first request and cached, so the same view
 * objects are returned on every later call. The action notifies the attached controller, if any,
 * before starting the browsing screen, and unlike the bridging items it logs no analytics.
 */
package co.syvizo.alg.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;

public class ShoutbarItemGetPacks extends ShoutbarItemBase {

    private LayoutInflater inflater;
    private Context context;


    /**
     * Cached after the first inflation; the first container passed decides the layout parameters.
     */
    private View preview;
    private View expanded;
    private ShoutbarControllerImpl shoutbarController;

    public ShoutbarItemGetPacks(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A cached view may still belong to an earlier parent and must be detached before it is added
     * again.
     */
    @Override
    public View getPreview(ViewGroup container) {
        if (preview == null) {
            loadPreview(container);
        }

        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup container) {
        if (expanded == null) {
            loadExpanded(container);
        }

        return expanded;
    }

    /**
     * Always returns true, even when no controller is attached.
     */
    @Override
    public boolean onAction() {
        if (this.shoutbarController != null) {
            shoutbarController.onAction(this);
        }

        Intent showA09ViewPagerIntent = new Show_A09_BrowsingFullscreenIntent(context);
        context.startActivity(showA09ViewPagerIntent);
        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerImpl shoutbarController) {
        this.shoutbarController = shoutbarController;
    }

    /**
     * False: the upsell preview cannot be dismissed.
     */
    @Override
    public boolean canPreviewDismiss() {
        return false;
    }

    private void loadExpanded(ViewGroup container) {
        this.expanded = inflater.inflate(R.layout.v700_shoutbar_upsell_get_packs_expanded, container, false);
    }

    private void loadPreview(ViewGroup container) {
        this.preview = inflater.inflate(R.layout.v701_shoutbar_upsell_get_packs_preview, container, false);
    }

    @Override
    public ShoutbarItemType getItemType() {
        return ShoutbarItemType.GetPacks;
    }
}
