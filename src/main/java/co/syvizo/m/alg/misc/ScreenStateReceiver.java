/*
 * Combines the receiver registration calls a Context offers with callbacks for the screen turning
 * on and off.
 */
package co.syvizo.m.alg.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public interface ScreenStateReceiver {
    Context getApplicationContext();
    Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);
    void unregisterReceiver(BroadcastReceiver receiver);

    void onScreenOn();
    void onScreenOff();
}
