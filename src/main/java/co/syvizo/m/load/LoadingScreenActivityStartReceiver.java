/*
 * Launches the loading screen activity indirectly. send broadcasts an intent carrying a fixed
 * action string, and onReceive, in the receiver for that action, starts the activity. Both steps
 * log at debug level.
 */
package co.syvizo.m.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.activities.LoadingScreenActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenActivityStartReceiver extends BroadcastReceiver {

    /**
     * The action string must match the one the receiver is registered for, or the broadcast
     * reaches nothing.
     */
    private static String action = "co.syvizo.receiver.action.start_loading_screen_activity";
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenActivityStartReceiver.class, true);

    public static void send(Context c) {
        Intent i = new Intent(action);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.sendBroadcast(i);
        LOG.d("broadcast send");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d("broadcast received");
        Intent i = new Intent(context, LoadingScreenActivity.class);
        // A broadcast receiver's context is not an activity, and starting an activity from such a
        // context requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        LOG.d("LoadingScreenActivity started!");
    }
}
