package co.syvizo.modules.support.gcm.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import co.syvizo.exceptions.ContextNullInOnReceiveException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.modules.support.gcm.service.GCMIntentService;

/**
 * BroadcastReceiver that receives GCM messages and delivers them to an application-specific IntentService
 * */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    private static LLogExternal LOG = LLogExternal.getLogger(GCMBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != context) {
            LOG.i("Received broadcast: " + intent);

            // Rewriting the component points the received intent at GCMIntentService in this
            // package, and the same intent object is passed on, so the GCM extras reach the
            // service unchanged.
            ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
            // The wake lock taken here stays held until the service calls completeWakefulIntent
            // with this intent.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
        else {
            // Without a context the broadcast is dropped and only reported.
            ExceptionHandler.logAndSendException(new ContextNullInOnReceiveException(GCMBroadcastReceiver.class));
        }
    }
}
