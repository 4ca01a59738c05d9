/*
 * Builds the intents and PendingIntents that a notification handler attaches to its notification.
 * Each one targets NotificationService for the notification id given at construction.
 */
package co.syvizo.m.application.notification;

import android.app.PendingIntent;
import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class NotificationIntentCreator {

    private static final LLog LOG = LLogImpl.getLogger(NotificationIntentCreator.class, true);

    private final Context context;
    private final NotificationId forNotification;

    public NotificationIntentCreator(Context context, NotificationId forNotification) {
        // Only the application context is kept, so a short-lived caller context is not held.
        this.context = context.getApplicationContext(); // Use application context
        this.forNotification = forNotification;
    }

    public NotificationIntent createIntent() {
        LOG.v("getIntent()");

        NotificationIntent intent = new NotificationIntent(context, forNotification);
        return intent;
    }

    /**
     * This overload does not write the request code into the intent. With FLAG_UPDATE_CURRENT, a
     * PendingIntent already matching this request code and intent gets its extras replaced.
     */
    public PendingIntent createPendingIntent(NotificationIntent intent, PendingRequestCode pendingRequestCode) {
        LOG.v("createPendingIntent() for code: " + pendingRequestCode.name() + "/" + pendingRequestCode.requestCode);
        return PendingIntent.getService(context, pendingRequestCode.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent createPendingIntent(PendingRequestCode pendingRequestCode) {
        NotificationIntent intent = createIntent();
        // Storing the code lets handleNotificationIntent tell which button or action fired.
        pendingRequestCode.toIntent(intent);
        return PendingIntent.getService(context, pendingRequestCode.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
