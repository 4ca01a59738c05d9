package co.syvizo.modules.lockscreen.shoutbar.items;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerDefault;

/**
 * Representing an item that can be shown within the shoutbar.
 * E.g. a hot news item or a rating item asking for app reviews.
 */
public interface ShoutbarItem {

    /**
     * Collapsed preview. The shown implementations inflate it without attaching it to parent.
     */
    View getPreview(ViewGroup parent);

    /**
     * Optional, if given, the expanded view will show a lower bound with additional
     * space so that the expanded view won't have the size of the small preview.
     */
    View getExpandedView(ViewGroup parent);
    /**
     * Runs the item's action; every shown implementation returns true.
     */
    boolean onAction();

    /**
     * //might be @false for items that can only be expanded, e.g.
     * if they ask if the user likes the app.
     * Setting this to false, will disable closing by clicking on other thumbnails
     */
    boolean canPreviewDismiss();

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    /**
     * Hands the item the controller to notify from onAction. Items treat it as optional.
     */
    void attachCallback(ShoutbarControllerDefault shoutbarController);
}
