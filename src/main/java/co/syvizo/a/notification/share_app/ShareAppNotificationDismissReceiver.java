package co.syvizo.a.notification.share_app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

/**
 * Receives the broadcast sent when the share-us notification is swiped away or cleared, cancels
 * the notification by id and logs the deletion.
 */
public class ShareAppNotificationDismissReceiver extends UybBroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context) {
        Intent broadCastIntent = new Intent(context, ShareAppNotificationDismissReceiver.class);

        // Request code 0 is shared with the sibling receivers, but the distinct target class keeps
        // this PendingIntent separate from theirs.
        return PendingIntent.getBroadcast(
                context,
                0,
                broadCastIntent,
                0
        );
    }


    public ShareAppNotificationDismissReceiver() {
        super(UybBroadcastReceiverIdent.SHARE_APP_NOTIFICATION_DISMISS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so the application is set up before cancel and analytics, since the broadcast
        // may arrive with no screen open.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
        // The notification is normally already gone here; cancelling an id with nothing showing
        // has no effect.
        ShareAppNotification.cancel(context);
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).deleted();
    }
}
