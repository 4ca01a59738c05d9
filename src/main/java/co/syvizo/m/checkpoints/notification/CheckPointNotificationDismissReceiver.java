/*
 * Records that the user swiped away the checkpoint notification. getInstance() supplies the delete
 * intent with the item count attached, and onReceiveUyb() reads that count back and sends it to
 * analytics.
 */
package co.syvizo.m.checkpoints.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CheckPointNotificationDismissReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(CheckPointNotificationDismissReceiver.class, true);

    /**
     * Matches the key used by the activation receiver.
     */
    private static final String EXTRA_ITEM_AMOUNT = "co.syvizo.modules.checkpoints.notification.EXTRA_ITEM_AMOUNT";

    public CheckPointNotificationDismissReceiver()
    {
        super(CheckPointNotificationDismissReceiver.class.getSimpleName());
    }

    public static PendingIntent getInstance(final Context context, final int itemAmount)
    {
        Intent intent = new Intent(context, CheckPointNotificationDismissReceiver.class);
        intent.putExtra(EXTRA_ITEM_AMOUNT, itemAmount);
        // FLAG_UPDATE_CURRENT replaces the count in an existing matching PendingIntent, because
        // extras are ignored when intents are matched.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        LOG.d("notification dismissed");
        // -1 is reported when the extra is absent.
        final int itemAmount = intent.getIntExtra(EXTRA_ITEM_AMOUNT, -1);
        CheckpointAnalyticsEvent.get().trackNotificationDismissed(itemAmount);
    }
}
