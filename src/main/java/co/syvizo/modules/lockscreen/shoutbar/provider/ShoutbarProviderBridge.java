/*
 * Builds a bridging shoutbar item from the current pack recommendation. It picks the server-backed
 * variant when a recommendation exists and the no-server variant otherwise. A new item is created
 * on every call, and both lifecycle hooks are empty.
 */
package co.syvizo.modules.lockscreen.shoutbar.provider;

import android.app.Activity;

import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.m.shoutbar.items.ShoutbarItemBridgeNoServer;
import co.syvizo.m.shoutbar.items.ShoutbarItemBridgeWithServer;

public class ShoutbarProviderBridge implements ShoutbarProvider
{


    @Override
    public ShoutbarItem getShoutbarItem(Activity activity)
    {
        PackRecommendation currentRecommendation = PackRecommendationDao.getCurrentRecommendation();

        // Without a recommendation, the item is built from the activity alone.
        if ( currentRecommendation == null )
        {
            return new ShoutbarItemBridgeNoServer( activity );
        }
        else
        {
            return new ShoutbarItemBridgeWithServer( activity, currentRecommendation );
        }
    }

    @Override
    public void onStop(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public ShoutbarProviderType getType()
    {
        return ShoutbarProviderType.Bridging;
    }
}
