/*
 * Takes an ad controller together with the activity its ads belong to.
 */
package co.syvizo.modules.advertisement;

import android.app.Activity;

public interface AdvertisementDisplayer
{
    void attachAdapter(IAdvertisementController adapter, Activity activity);
}
