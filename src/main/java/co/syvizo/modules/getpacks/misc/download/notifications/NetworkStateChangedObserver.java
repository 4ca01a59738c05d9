/*
 * Callback for code that reacts when a network connection becomes available.
 */
package co.syvizo.modules.getpacks.misc.download.notifications;

import android.content.Context;

public interface NetworkStateChangedObserver {

    public void onIsConnected(Context context);
}
