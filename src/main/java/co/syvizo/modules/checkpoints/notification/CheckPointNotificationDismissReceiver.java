/*
 * Handles the broadcast sent when the checkpoint notification is swiped away. It records a
 * dismissal analytics event with the item count carried in the intent.
 */
package co.syvizo.modules.checkpoints.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.analytics.events.CheckpointEvent;
import co.syvizo.modules.log.LLog;

public class CheckPointNotificationDismissReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLog.getLogger(CheckPointNotificationDismissReceiver.class);

    /**
     * Uses the same key string as the activation receiver's extra. getInstance writes the value
     * and onReceive reads it back.
     */
    private static final String EXTRA_ITEM_AMOUNT = "co.syvizo.modules.checkpoints.notification.EXTRA_ITEM_AMOUNT";

    public static PendingIntent getInstance(Context context, int itemAmount) {
        Intent broadCastIntent = new Intent(context, CheckPointNotificationDismissReceiver.class);
        broadCastIntent.putExtra(EXTRA_ITEM_AMOUNT, itemAmount);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent that already
        // exists. After a new show, the dismiss broadcast therefore carries the latest count, not
        // the first one.
        return PendingIntent.getBroadcast(context, 0, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d("notification dismissed");
        // When the extra is absent, -1 is tracked as the amount.
        int itemAmount = intent.getIntExtra(EXTRA_ITEM_AMOUNT, -1);

        CheckpointEvent event = new CheckpointEvent();
        event.trackNotificationDismissed(itemAmount);
    }
}
