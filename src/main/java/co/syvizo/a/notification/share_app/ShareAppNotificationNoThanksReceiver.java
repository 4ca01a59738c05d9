package co.syvizo.a.notification.share_app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

/**
 * Handles the no-thanks action button of the share-us notification: it removes the notification
 * and logs the refusal, without opening any screen.
 */
public class ShareAppNotificationNoThanksReceiver extends UybBroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context) {
        Intent broadCastIntent = new Intent(context, ShareAppNotificationNoThanksReceiver.class);

        // Shares request code 0 with the other receivers; the distinct component class keeps each
        // PendingIntent separate.
        return PendingIntent.getBroadcast(
                context,
                0,
                broadCastIntent,
                0
        );
    }

    public ShareAppNotificationNoThanksReceiver() {
        super(UybBroadcastReceiverIdent.SHARE_APP_NOTIFICATION_NO_THANKS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Application setup comes first, before the cancel and analytics calls that follow.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
        // Needed because tapping an action button does not auto-cancel the notification.
        ShareAppNotification.cancel(context);
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapNoThanks();
    }
}
