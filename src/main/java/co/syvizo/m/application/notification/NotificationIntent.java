/*
 * Builds an explicit service intent that NotificationService.onHandleIntent routes to
 * handleNotificationIntent.
 */
package co.syvizo.m.application.notification;

import android.content.Context;
import android.content.Intent;

public class NotificationIntent extends Intent {

    public NotificationIntent(Context context, NotificationId forNotification) {
        super(context, NotificationService.class);

        forNotification.toIntent(this);
        NotificationService.Action.NotificationAction.toIntent(this);
    }
}
