/*
 * Builds, posts and cancels the one checkpoint notification that tells the user how many items are
 * due. show() sets a title and a plural-aware text, then adds a tap intent and a dismiss intent
 * that both carry the item count. It records a shown event before posting under a fixed id, and
 * clear() cancels that same id.
 */
package co.syvizo.m.checkpoints.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.SemperNotificationBuilder;

public class CheckPointNotification
{
    private static final LLog LOG = LLogImpl.getLogger(CheckPointNotification.class, true);

    /**
     * One constant id for every post, so a new show() replaces the visible notification and
     * clear() removes whichever one is current.
     */
    private static final int NOTIFICATION_ID = 10000050;
    private Context context;

    public CheckPointNotification(Context context)
    {
        this.context = context;
    }

    public void clear()
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void show(int itemAmount)
    {
        SemperNotificationBuilder oBuilder = SemperNotificationBuilder.create(context);
        oBuilder.setContentTitle(context.getString(R.string.checkpoint_notification_title));

        Resources resources = context.getResources();
        // The count is passed twice: once to pick the plural form, and once as the format argument
        // placed into the text.
        String textContent = resources.getQuantityString(R.plurals.checkpoint_notification_text, itemAmount, itemAmount);
        oBuilder.setContentText(textContent);
        oBuilder.setContentIntent(CheckPointNotificationActivationReceiver.getInstance(context, itemAmount));
        oBuilder.setDeleteIntent(CheckPointNotificationDismissReceiver.getInstance(context, itemAmount));

        CheckpointAnalyticsEvent.get().trackNotificationShown(itemAmount);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, oBuilder.build());  // Note that older notifications are overwritten
    }

}
