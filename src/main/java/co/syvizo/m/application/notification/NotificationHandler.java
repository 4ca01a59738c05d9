package co.syvizo.m.application.notification;

import android.content.Context;
import android.content.Intent;

public interface NotificationHandler {

    /** Returns notification id, to check for already shown or not */
    NotificationId getId();

    /** Return true if notification can be shown */
    boolean canBeShown();

    /**
     * Epoch milliseconds. The service shows the notification when this is at or before the current
     * time.
     */
    long getTimeToShow();

    /**
     * Pending intents for the notification are built through intentCreator.
     */
    void show(Context context, NotificationIntentCreator intentCreator);

    void handleNotificationAction(Context context, PendingRequestCode code, Intent intent);
}
