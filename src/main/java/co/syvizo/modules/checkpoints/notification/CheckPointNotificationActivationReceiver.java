package co.syvizo.modules.checkpoints.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.modules.analytics.events.CheckpointEvent;
import co.syvizo.modules.checkpoints.activities.CheckpointActivity;
import co.syvizo.modules.home.activities.EntryActivity;
import co.syvizo.modules.log.LLog;

/**
 * Handles a tap on the checkpoint notification. It tracks the click and then opens
 * CheckpointActivity with EntryActivity's parent stack behind it, so Back leads into the app
 * rather than out of it.
 */
public class CheckPointNotificationActivationReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLog.getLogger(CheckPointNotificationActivationReceiver.class);

    private static final String EXTRA_ITEM_AMOUNT = "co.syvizo.modules.checkpoints.notification.EXTRA_ITEM_AMOUNT";

    public static PendingIntent getInstance(Context context, int itemAmount) {
        Intent broadCastIntent = new Intent(context, CheckPointNotificationActivationReceiver.class);
        broadCastIntent.putExtra(EXTRA_ITEM_AMOUNT, itemAmount);

        return PendingIntent.getBroadcast(context, 0, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d("onReceive");
        // Falls back to -1 when the extra is missing. That value is then tracked as is.
        int itemAmount = intent.getIntExtra(EXTRA_ITEM_AMOUNT, -1);

        CheckpointEvent event = new CheckpointEvent();
        event.trackNotificationClicked(itemAmount);

        // The back stack needs to be constructed from the unrelated parent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack for the Intent (but not the Intent itself).
        stackBuilder.addParentStack(EntryActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack.
        Intent i = new Intent(context, CheckpointActivity.class);
        stackBuilder.addNextIntent(i);
        stackBuilder.startActivities();


    }
}
