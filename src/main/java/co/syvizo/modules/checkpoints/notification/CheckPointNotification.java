/*
 * Posts and cancels a single checkpoint reminder notification whose text gives the number of
 * waiting items. show builds the notification and attaches a tap intent and a swipe-away intent,
 * each carrying the item count to its receiver. It then records an analytics event and posts under
 * a fixed id. clear cancels that same id. Because the id is constant, a later show replaces the
 * earlier notification instead of adding a second one.
 */
package co.syvizo.modules.checkpoints.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.CheckpointEvent;

public class CheckPointNotification {

    /**
     * show and clear both use this id, so clear can only remove what show posted while the two
     * share this value.
     */
    private static final int CHECKPOINT_NOTIFICATION_ID = 453562;

    public CheckPointNotification(Context context) {
        this.context = context;
        event = new CheckpointEvent();
    }

    private Context context;
    private CheckpointEvent event;

    public void show(int numberOfItems) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.checkpoint_notification_title));

        // The count is passed twice: once to choose the plural form and once to fill the format
        // argument. For example, 3 selects the English "other" quantity and prints 3.
        builder.setContentText(context.getResources()
                .getQuantityString(R.plurals.checkpoint_notification_text, numberOfItems, numberOfItems));
        builder.setSmallIcon(R.drawable.i245_uyb_logo_18dp);

        PendingIntent pendingIntent = CheckPointNotificationActivationReceiver.getInstance(context, numberOfItems);
        builder.setContentIntent(pendingIntent);

        PendingIntent deleteIntent = CheckPointNotificationDismissReceiver.getInstance(context, numberOfItems);
        builder.setDeleteIntent(deleteIntent);

        // The event is tracked before notify, so it is already recorded by the time the
        // notification is posted.
        event.trackNotificationShown(numberOfItems);

        NotificationManager mNotificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(CHECKPOINT_NOTIFICATION_ID, builder.build());
    }

    public void clear() {
        NotificationManager mNotificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(CHECKPOINT_NOTIFICATION_ID);
    }
}
