/*
 * Offers an upsell item chosen by registration state: a login prompt for unregistered users and a
 * get-packs offer for registered ones. The creation time is kept only for the toString label. The
 * constructor's context is not stored, and both lifecycle hooks are empty.
 */
package co.syvizo.modules.lockscreen.shoutbar.provider;

import android.app.Activity;
import android.content.Context;

import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.alg.shoutbar.items.ShoutbarItemGetPacks;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemLogin;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.application.util.TimeValueUtils;

public class ShoutbarProviderUpsell implements ShoutbarProvider {

    private final long creationTime;

    public ShoutbarProviderUpsell( Context context ) {
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    public ShoutbarItem getShoutbarItem(Activity activity) {
        // The registration check runs on every call, not once at construction.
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
