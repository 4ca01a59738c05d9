/*
 * Receives App2App broadcasts and forwards their extras to App2AppMessageHandlerService, so
 * message handling runs in the service rather than in onReceive. A null context or intent is
 * logged and ignored. An intent without extras is reported as a MissingBundleException and is not
 * forwarded.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class App2AppReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(App2AppReceiver.class, true);

    public App2AppReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.v("onReceive");

        if (null == context) {
            LOG.e("context == null");
            return;
        }

        if (null == intent) {
            LOG.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();

        if (null == bundle) {
            ExceptionHandler.logAndSendException(new MissingBundleException(intent));
            return;
        }

        // Only the extras are copied into an explicit intent for the service; the broadcast's
        // action and other fields are not passed on.
        Intent serviceIntent = new Intent(context, App2AppMessageHandlerService.class);
        serviceIntent.putExtras(bundle);

        context.startService(serviceIntent);
    }
}
