/*
 * Supplies an advertisement as the shoutbar item unless billing state rules ads out, in which case
 * it yields null. The AdvertisementSystem is built once in the constructor from the given activity
 * and is shut down in onStop. onPause does nothing.
 */
package co.syvizo.modules.lockscreen.shoutbar.provider;

import android.app.Activity;
import android.content.Context;

import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class ShoutbarProviderAds implements ShoutbarProvider {

    private static final LLog LOG = LLogImpl.getLogger( ShoutbarProviderAds.class );

    @SuppressWarnings("unused")
    private final Context context;
    private AdvertisementSystem advertisementSystem;

    public ShoutbarProviderAds(Activity context) {
        this.context = context;
        advertisementSystem = new AdvertisementSystem( context );
    }

    @Override
    public ShoutbarItem getShoutbarItem(Activity activity) {
        // Stays null for premium users and for the other no-ad case, so callers must handle a
        // missing item.
        ShoutbarItem shoutbarItem = null;
        if ( BillingSystem.isPremiumUserAccordingToDB() ) {
            LOG.d("isPremiumUserAccordingToDB()");
        }
        else if (BillingSystem.noAdvertisementForOtherReasons()) {
            LOG.d("noAdvertisementForOtherReasons()");
        }
        else {
            // Only reached when neither billing check excludes ads; the advertisement system
            // decides whether an item is actually available.
            shoutbarItem = advertisementSystem.tryGetShoutbarItem( activity );
        }
        return shoutbarItem;
    }

    @Override
    public void onStop(Activity activity) {
        advertisementSystem.shutdown();
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public ShoutbarProviderType getType() {
        return ShoutbarProviderType.Advertisement;
    }
}
