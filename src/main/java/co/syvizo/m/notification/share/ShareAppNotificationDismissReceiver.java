/*
 * Receives the delete intent of the share-app notification when the user swipes it away, cancels
 * it through ShareAppNotification, and records a "deleted" analytics event.
 */
package co.syvizo.m.notification.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class ShareAppNotificationDismissReceiver extends UybBroadcastReceiver {

    public ShareAppNotificationDismissReceiver() {
        super(ShareAppNotificationDismissReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, ShareAppNotificationDismissReceiver.class);
        // All three share receivers use request code 0, but each Intent targets a different class,
        // so their PendingIntents stay distinct.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        ShareAppNotification.cancel(context);
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).deleted();
    }
}
