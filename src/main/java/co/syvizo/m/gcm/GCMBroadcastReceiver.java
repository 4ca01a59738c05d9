/*
 * Takes an incoming broadcast, points the same intent at the GCMIntentService class in this app's
 * package and starts that service through startWakefulService. The wake lock taken there stays
 * held until the service releases it with completeWakefulIntent. A null context is reported
 * through ExceptionHandler instead of being thrown.
 */
package co.syvizo.m.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * BroadcastReceiver that receives GCM messages and delivers them to an application-specific IntentService
 * */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(GCMBroadcastReceiver.class, true);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != context) {
            LOG.i("Received broadcast: " + intent);

            ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
            // setComponent returns the intent itself, so the service receives the original extras
            // unchanged.
            startWakefulService(context, (intent.setComponent(comp)));
            // Marks the ordered broadcast as handled.
            setResultCode(Activity.RESULT_OK);
        }
        else {
            ExceptionHandler.logAndSendException(new NullPointerException("Context null in " + GCMBroadcastReceiver.class.getSimpleName() + ".onReceive"));
        }
    }
}
