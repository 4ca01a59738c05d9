/*
 * Upsell item for getting packs: its preview and expanded views are inflated once and then reused.
 * Acting on it asks the controller to skip a round, then opens the fullscreen pack browser.
 */
package co.syvizo.modules.lockscreen.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerDefault;

public class ShoutbarItemGetPacks extends ShoutbarItemBase {

    private ShoutbarControllerDefault shoutbarController;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Cached after the first getPreview call; later calls ignore their parent and return this same
     * view.
     */
    private View preview;
    /**
     * Cached the same way by getExpandedView.
     */
    private View expanded;

/* --------------------------
   Constructor
   -------------------------- */

    public ShoutbarItemGetPacks(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

/* --------------------------
   Interface Methods
   -------------------------- */

    @Override
    public View getPreview(ViewGroup parent) {
        if (preview == null) {
            loadPreview(parent);
        }
        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if (expanded == null) {
            loadExpanded(parent);
        }
        return expanded;
    }

    @Override
    public boolean onAction() {
        // Without an attached controller only the browser opens; no round is skipped, and this
        // item records no analytics.
        if (shoutbarController != null) shoutbarController.onAction(this);
        context.startActivity(new Show_A09_BrowsingFullscreenIntent(context));
        return true;
    }

/* --------------------------
   Internal Methods
   -------------------------- */

    private void loadPreview(ViewGroup parent) {
        preview = inflater.inflate(R.layout.v701_shoutbar_upsell_get_packs_preview, parent, false);
    }

    private void loadExpanded(ViewGroup parent) {
        expanded = inflater.inflate(R.layout.v700_shoutbar_upsell_get_packs_expanded, parent, false);
    }

    @Override
    public void attachCallback(ShoutbarControllerDefault shoutbarController) {
        this.shoutbarController =  shoutbarController;
    }

    @Override
    public boolean canPreviewDismiss() {
        // False means the item can only be expanded; clicks on other thumbnails will not close it.
        return false;
    }
}
