/*
 * Broadcast receiver that posts one notification, chosen by a NotificationType carried in the
 * intent under NOTIFICATION_TYPE. It initializes the application for background use only when that
 * extra is present. It then shows the rate-app or share-app notification unless that notification
 * was already shown. An intent without the extra is logged and otherwise ignored.
 */
package co.syvizo.a.notification;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.rate_app.RateAppNotification;
import co.syvizo.a.notification.share_app.ShareAppNotification;

public class ShowNotificationReceiver extends UybBroadcastReceiver {
    private static final LLog LOG = LLogImpl.getLogger(ShowNotificationReceiver.class);

    /**
     * Intent extra key whose value must be a serialized NotificationType, because onReceive casts
     * it to that type.
     */
    public static final String NOTIFICATION_TYPE = "notification_type";

    // ================================================================================
    // Constructor
    // ================================================================================

    public ShowNotificationReceiver() {
        super(UybBroadcastReceiverIdent.NOTIFICATIONS_TRIGGER);
    }

    // ================================================================================
    // Methods
    // ================================================================================

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null) {
            LOG.e("Context is null in onReceive! Can't do anything. Return!");
            return;
        }

        // Application init is skipped for intents that carry no type, since nothing would be
        // shown.
        if(intent.hasExtra(NOTIFICATION_TYPE)) {
            ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
            NotificationType notificationType = (NotificationType) intent.getSerializableExtra(NOTIFICATION_TYPE);
            showNotification(notificationType, context);
        } else {
            LOG.e("Can't show a notification, no notification type found.");
        }
    }

    /**
     * Each case checks its own wasShown before creating and sending, so a type that was already
     * shown is skipped without any log.
     */
    private void showNotification(NotificationType notificationType, Context context) {
        switch(notificationType) {
            case RateUs:
            {
                if(!RateAppNotification.wasShown()) {
                    RateAppNotification.create(context).sendNotification();
                }
            } break;
            case ShareApp:
            {
                if(!ShareAppNotification.wasShown()) {
                    ShareAppNotification.create(context).sendNotification();
                }
            } break;
        }
    }
}
