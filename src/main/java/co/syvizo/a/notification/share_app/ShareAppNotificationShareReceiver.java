package co.syvizo.a.notification.share_app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.sharing.utils.ShareAppIntentFactory;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

/**
 * Handles the share action button of the share-us notification: it logs the tap, removes the
 * notification and starts the share intent in a new task.
 */
public class ShareAppNotificationShareReceiver extends UybBroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context) {
        Intent broadCastIntent = new Intent(context, ShareAppNotificationShareReceiver.class);

        // Request code 0 matches the other receivers, but this PendingIntent's target class keeps
        // it separate from theirs.
        return PendingIntent.getBroadcast(
                context,
                0,
                broadCastIntent,
                0
        );
    }

    public ShareAppNotificationShareReceiver() {
        super(UybBroadcastReceiverIdent.SHARE_APP_NOTIFICATION_SHARE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets the application up first, so the analytics call below runs on an initialised app
        // even when this broadcast starts the process.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapShare();
        // Needed because action buttons, unlike content taps, leave the notification in place.
        ShareAppNotification.cancel(context);

        Intent share = ShareAppIntentFactory.createShareIntent(context);
        // setFlags replaces any flags the factory set; NEW_TASK is required to start an activity
        // from a receiver's context.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(share);
    }
}
