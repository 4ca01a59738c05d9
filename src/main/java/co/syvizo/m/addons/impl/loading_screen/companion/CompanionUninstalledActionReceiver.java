/*
 * Receives the button broadcasts of the companion removal notification and hands each one to a new
 * CompanionInstallStateNotificationManager for handling.
 */
package co.syvizo.m.addons.impl.loading_screen.companion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CompanionUninstalledActionReceiver extends BroadcastReceiver {
    private final static LLog LOG = LLogImpl.getLogger(CompanionUninstalledActionReceiver.class, true);

    private static final String ACTION = CompanionUninstalledActionReceiver.class.getSimpleName() + "_ACTION";

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(ACTION);
        intent.setClass(context, CompanionUninstalledActionReceiver.class);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.v("onReceive()");
        if(context != null && intent != null) {
            // getIntent sets both this action and the receiver class; intents carrying any other
            // action are ignored without a log or report.
            if(intent.getAction().equals(ACTION)){

                CompanionInstallStateNotificationManager manager = new CompanionInstallStateNotificationManager(context);
                manager.handleUninstallIntentAction(intent);
            }
        }
    }
}
