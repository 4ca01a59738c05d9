/*
 * Listens for the system screen-off broadcast on behalf of a MiluBaseActivity and then raises a
 * FinishMiluRequestEvent with the screen-off finish argument. createFor binds the receiver to the
 * activity. register starts listening, and unregister stops it, reporting any failure through
 * ExceptionHandler instead of throwing.
 */
package co.syvizo.alg.misc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.alg.activities.MiluBaseActivity;
import co.syvizo.alg.events.FinishMiluRequestEvent;
import co.syvizo.alg.units.MiluFinishArg;

public class ScreenOffBroadcastReceiverForMalu extends UybBroadcastReceiver {

    private final MiluBaseActivity miluBaseActivity;

    public static ScreenOffBroadcastReceiverForMalu createFor(MiluBaseActivity miluBaseActivity) {
        return new ScreenOffBroadcastReceiverForMalu(miluBaseActivity);
    }

    private ScreenOffBroadcastReceiverForMalu(MiluBaseActivity miluBaseActivity) {
        super(UybBroadcastReceiverIdent.MALU_SCREEN_OFF);
        this.miluBaseActivity = miluBaseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LLogImpl.getLogger(this.getClass()).v("broadcastReceiver.onReceive()");
        // The intent is not inspected; the filter in register admits only ACTION_SCREEN_OFF.
        FinishMiluRequestEvent.raise(MiluFinishArg.screenOff());
    }

    public void register() {
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        miluBaseActivity.registerReceiver(this, screenOffFilter);
    }

    public void unregister() {
        try {
            miluBaseActivity.unregisterReceiver(this);
        } catch(Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

}
