/*
 * Passes screen on and off broadcasts to a ScreenStateReceiver, using that listener's application
 * context to register and unregister itself. register sets a flag and subscribes to both actions.
 * unregister calls the system only while the flag is set, so repeated calls do nothing, and it
 * logs and reports any failure instead of throwing it.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;

public class ScreenStateBroadcastReceiver extends UybBroadcastReceiver {

    private final ScreenStateReceiver listener;
    private boolean isRegistered;

    private ScreenStateBroadcastReceiver(ScreenStateReceiver listener)
    {
        super(ScreenStateBroadcastReceiver.class.getSimpleName());
        this.listener = listener;
    }

    public static ScreenStateBroadcastReceiver createFor(ScreenStateReceiver listener)
    {
        return new ScreenStateBroadcastReceiver(listener);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {

        // There are two separate checks, and an intent matches at most one of the actions.
        final String action = intent.getAction();

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        }

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        }
    }

    public void register()
    {
        isRegistered = true;
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // One filter covers both actions, so one registration is enough to receive either.
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        listener.getApplicationContext().registerReceiver(this, intentFilter);
    }

    public void unregister()
    {
        try {
            if (isRegistered) {
                // The flag is cleared before the call, so an unregister that fails is not tried
                // again on the next call.
                isRegistered = false;
                listener.getApplicationContext().unregisterReceiver(this);
            }
        } catch (Exception e) {
            // The logger is fetched here, only on the failure path.
            LLogImpl.getLogger(getClass()).w("Duplicated receiver unregister");
            ExceptionHandler.logAndSendException(e);
        }
    }

}
