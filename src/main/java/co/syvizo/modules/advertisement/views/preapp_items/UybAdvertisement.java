/*
 * Base for banner providers. Subclasses must build their view and load an ad, while each lifecycle
 * hook defaults to doing nothing, so a provider overrides only the ones it needs.
 */
package co.syvizo.modules.advertisement.views.preapp_items;

import android.app.Activity;
import android.view.View;

import co.syvizo.modules.advertisement.misc.AdvertisementListener;

public abstract class UybAdvertisement {

    public abstract View createView(Activity activity, AdvertisementListener advertisementListener);

    public abstract void load(Activity activity);

    public void onResume(Activity activity) {};

    public void onPause(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onStop(Activity activity) {}
}
