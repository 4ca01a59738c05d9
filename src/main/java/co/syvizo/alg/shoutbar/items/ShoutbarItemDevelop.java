/*
 * Provides a development shoutbar entry whose action shows a toast and opens the shoutbar test
 * screen. Preview and expanded views are each inflated once, on first request, and the same
 * instances are returned afterwards. On action the attached controller, if any, is notified before
 * the toast and the screen launch.
 */
package co.syvizo.alg.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.notification.ToastCreator;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;
import co.syvizo.alg.shoutbar.test.A917_ShoutbarTests;

public class ShoutbarItemDevelop extends ShoutbarItemBase {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Cached views, null until first requested; once created they are reused for every later call.
     */
    private View preview;
    private View expanded;
    private ShoutbarControllerImpl shoutbarController;

    public ShoutbarItemDevelop(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The container only supplies layout parameters on the first call; later calls return the
     * cached view whatever container is passed, so it must be removed from any old parent before
     * being added again.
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

    @Override
    public boolean onAction() {
        if (this.shoutbarController != null) {
            shoutbarController.onAction(this);
        }

        ToastCreator.showShortToast("onAction()", context);

        // The brought-to-front flag is set with setFlags, which replaces any flags already on the
        // intent.
        Intent shoutbarTestActivityIntent = new Intent(context, A917_ShoutbarTests.class);
        shoutbarTestActivityIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(shoutbarTestActivityIntent);
        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerImpl shoutbarController) {
        this.shoutbarController = shoutbarController;
    }

    /**
     * False: this preview cannot be dismissed.
     */
    @Override
    public boolean canPreviewDismiss() {
        return false;
    }

    private void loadExpanded(ViewGroup container) {
        this.expanded = inflater.inflate(R.layout.v700_shoutbar_develop_expanded, container, false);
    }

    private void loadPreview(ViewGroup container) {
        this.preview = inflater.inflate(R.layout.v701_shoutbar_develop_preview, container, false);
    }

    /**
     * Reports GetPacks, so code that branches on item type treats this item like the get-packs
     * item.
     */
    @Override
    public ShoutbarItemType getItemType() {
        return ShoutbarItemType.GetPacks;
    }
}
