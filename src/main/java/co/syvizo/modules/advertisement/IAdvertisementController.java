package co.syvizo.modules.advertisement;

import android.app.Activity;
import android.view.View;

import co.syvizo.modules.advertisement.misc.AdvertisementListener;

/**
 * Hosts forward activity lifecycle calls here; load results arrive through the inherited
 * AdvertisementListener callbacks.
 */
public interface IAdvertisementController extends AdvertisementListener
{
    /**
     * In order to get notified when the ad view failed to load
     */
    public interface ViewLoadErrorListener
    {
        /**
         * This callback will be executed in CASE of an error, ONLY in case
         */
        public void onViewLoadError();
    }

    /**
     * Implementations may return null when no ad is to be shown. The listener hears about load
     * failures of the returned view.
     */
    public View tryGetView(Activity activity, IAdvertisementController.ViewLoadErrorListener listener);

    public void onPause(Activity activity);

    public void onResume(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void load(Activity activity);
}
