package co.syvizo.modules.lockscreen.shoutbar.provider;

import android.app.Activity;
import android.content.Context;

import co.syvizo.modules.lockscreen.shoutbar.items.ShoutbarItem;
import co.syvizo.modules.lockscreen.shoutbar.items.ShoutbarItemGetPacks;
import co.syvizo.modules.lockscreen.shoutbar.items.ShoutbarItemLogin;
import co.syvizo.modules.rest.newauth.UYBUserManager;
import co.syvizo.modules.support.time.TimeValueUtils;

/**
 * Offers login to unregistered users and packs to registered ones.
 */
public class ShoutbarProviderUpsell implements ShoutbarProvider {

    /**
     * This is only used by toString, to tell instances apart in logs.
     */
    private final long creationTime;

    public ShoutbarProviderUpsell( Context context ) {
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    public ShoutbarItem getShoutbarItem(Activity activity) {
        // A new manager is created on each call, so registration is checked again every time an
        // item is requested.
        UYBUserManager uybUserManager = new UYBUserManager();
        return !uybUserManager.isRegistered()
                ? new ShoutbarItemLogin( activity )
                : new ShoutbarItemGetPacks( activity );
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public ShoutbarProviderType getType() {
        return ShoutbarProviderType.GenericUpsell;
    }

    @Override
    public String toString() {
        return getType().name() + " | " + TimeValueUtils.createShortDateTimeString(creationTime);
    }
}
