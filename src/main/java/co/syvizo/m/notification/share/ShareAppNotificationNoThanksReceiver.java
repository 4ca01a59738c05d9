/*
 * Receives the "no thanks" action button of the share-app notification. It cancels the
 * notification itself, because action taps do not trigger auto-cancel, and records the matching
 * analytics event.
 */
package co.syvizo.m.notification.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class ShareAppNotificationNoThanksReceiver extends UybBroadcastReceiver {

    public ShareAppNotificationNoThanksReceiver() {
        super(ShareAppNotificationNoThanksReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, ShareAppNotificationNoThanksReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        ShareAppNotification.cancel(context);
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapNoThanks();
    }
}
