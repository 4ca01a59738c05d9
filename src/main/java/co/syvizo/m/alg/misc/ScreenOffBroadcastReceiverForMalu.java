/*
 * Forwards the system screen-off broadcast to a MiluBaseActivity by calling its onScreenOff. The
 * activity calls register to subscribe with an ACTION_SCREEN_OFF filter and later unregister to
 * remove it; both calls use the activity as the registering context. The isRegistered flag keeps
 * unregister from running before any register.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.m.alg.activities.MiluBaseActivity;
import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Notifies the MiluBaseActivity when the screen is turned off
 */
public class ScreenOffBroadcastReceiverForMalu extends UybBroadcastReceiver {

    // -------------------------------------------------------------------------------------------------------
    // Members
    // -------------------------------------------------------------------------------------------------------
    private final MiluBaseActivity miluBaseActivity;
    private boolean isRegistered;

    // -------------------------------------------------------------------------------------------------------
    // Constructor & Factory
    // -------------------------------------------------------------------------------------------------------
    public static ScreenOffBroadcastReceiverForMalu createFor(MiluBaseActivity miluBaseActivity) {
        return new ScreenOffBroadcastReceiverForMalu(miluBaseActivity);
    }

    private ScreenOffBroadcastReceiverForMalu(MiluBaseActivity miluBaseActivity) {
        // Passes the MALU_SCREEN_OFF origin to the base receiver.
        super(InitCallOrigin.MALU_SCREEN_OFF);
        this.miluBaseActivity = miluBaseActivity;
    }


    // -------------------------------------------------------------------------------------------------------
    // Overwritten
    // -------------------------------------------------------------------------------------------------------

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // The intent is not inspected: the only filter registered is ACTION_SCREEN_OFF, so every
        // delivery here means the screen went off.
        miluBaseActivity.onScreenOff();
    }

    public void register() {
        // The flag is set before registration and is not cleared by unregister, so a second
        // unregister reaches unregisterReceiver again.
        isRegistered = true;
        miluBaseActivity.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void unregister() {
        try {
            if (this.isRegistered) {
                miluBaseActivity.unregisterReceiver(this);
            }
        } catch (Exception e) {
            // Android throws IllegalArgumentException for a receiver that is not registered;
            // catching it here turns a repeated unregister into a warning.
            LLogImpl.getLogger(getClass()).w("Duplicated receiver unregister. Its not pretty, but not an exception worth log and sent");
        }
    }
}
