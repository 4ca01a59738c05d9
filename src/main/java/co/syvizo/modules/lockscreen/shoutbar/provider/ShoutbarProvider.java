/*
 * Declares what a source of shoutbar items must offer: an item built for an activity, stop and
 * pause hooks, and a type tag.
 */
package co.syvizo.modules.lockscreen.shoutbar.provider;

import android.app.Activity;

import co.syvizo.m.shoutbar.items.ShoutbarItem;

public interface ShoutbarProvider {
    ShoutbarItem getShoutbarItem(Activity context);
    void onStop(Activity activity);
    void onPause(Activity activity);
    ShoutbarProviderType getType();
}
