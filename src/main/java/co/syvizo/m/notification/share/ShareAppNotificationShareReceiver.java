/*
 * Receives the share action button. It records the tap, cancels the share-app notification, and
 * starts the share intent built by ShareIntentFactory.
 */
package co.syvizo.m.notification.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.viral.share.ShareIntentFactory;

public class ShareAppNotificationShareReceiver extends UybBroadcastReceiver {

    public ShareAppNotificationShareReceiver() {
        super(ShareAppNotificationShareReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, ShareAppNotificationShareReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapShare();
        ShareAppNotification.cancel(context);

        ShareIntentFactory shareIntentFactory = new ShareIntentFactory(context);
        Intent shareAppIntent = shareIntentFactory.createShareUsNotificationIntent();
        // The receiver's context is not an Activity, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags the factory put on the intent.
        shareAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareAppIntent);
    }
}
