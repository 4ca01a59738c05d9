package co.syvizo.alg.shoutbar.items;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;

/**
 * One entry the shoutbar can show: a collapsed preview, an expanded view, a tap action, and hooks
 * the controller calls on activity lifecycle events.
 */
public interface ShoutbarItem {

    /**
     * @return Just the view or null if we do not want to show the shoutbar at all.
     */
    View getPreview(ViewGroup container);

    View getExpandedView(ViewGroup container);

    boolean onAction();

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void attachCallback(ShoutbarControllerImpl shoutbarControllerImpl);

    boolean canPreviewDismiss();

    boolean isVisible();

    ShoutbarItemType getItemType();
}
