/*
 * Shows a push message as a system notification. The message title becomes the heading, and the
 * message text becomes the body when it is present. Every notification uses the same fixed id, so
 * a new one replaces the earlier one if it is still showing instead of adding another.
 */
package co.syvizo.m.gcm.worker;

import android.app.NotificationManager;
import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;
import co.syvizo.m.notification.SemperNotificationBuilder;

public class GCMNotification extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMNotification.class);

    /**
     * Fixed id passed to NotificationManager.notify; reusing it makes each call replace this
     * worker's previous notification.
     */
    public static final int NOTIFICATION_ID = 10_000_040;

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMNotification(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        LOG.d("show notification");

        // A title is required: null or an empty string throws before any builder is created.
        if (gcmMessage.getTitle() == null || gcmMessage.getTitle().length() == 0) {
            throw new IllegalArgumentException("Can't show GCMNotification with null or empty title. " +
                    "gcmMessage=" + gcmMessage);
        }

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(this.getApplicationContext());

        builder.setContentTitle(gcmMessage.getTitle());
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);

        // Body text is optional; without it the notification shows only the title.
        if (gcmMessage.getMessage() != null) {
            builder.setContentText(gcmMessage.getMessage());
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMNotification(context);
        }
    }
}
