/*
 * Builds and posts the notification that asks the user to rate a pack. create builds the
 * notification once, in the constructor, from the context and pack. sendNotification then posts it
 * under a fixed id, sets an app preference flag, sends an analytics event and stores the pack's
 * rating state as NOTIFIED. Tapping it opens HandlePackRatingNotificationActivity for the pack,
 * clearing it fires PackRatingNotificationDismissReceiver, and cancel removes it by the same fixed
 * id.
 */
package co.syvizo.m.notification.packrating;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.RatingSixtyPercentNotificationState;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.notification.activities.HandlePackRatingNotificationActivity;
import co.syvizo.m.notification.events.PackRatingNotifyEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class PackRatingNotification {

    /**
     * One id serves every pack, so posting for a second pack replaces any rating notification
     * still shown, and cancel removes whichever one is present.
     */
    private static final int NOTIFICATION_ID = 10000010;

    private final Notification notification;
    private final Context context;
    private final Pack pack;

    private PackRatingNotification(Context context, Pack pack) {
        this.context = context;
        this.pack = pack;
        // Built eagerly, so context and pack must be assigned before this call; the notification
        // content is fixed when the object is created.
        this.notification = buildNotification();
    }

    private Notification buildNotification() {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The expanded view repeats the collapsed title and text, with the pack title filled into
        // the title format string.
        bigTextStyle.setBigContentTitle(context.getString(R.string.pack_rate_notification_title, pack.getTitle()))
                .bigText(context.getString(R.string.pack_rate_notification_text));

        final SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        builder.setContentTitle(context.getString(R.string.pack_rate_notification_title, pack.getTitle()))
                .setContentText(context.getString(R.string.pack_rate_notification_text))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(HandlePackRatingNotificationActivity.getIntentForContentClick(context, pack))
                .setDeleteIntent(PackRatingNotificationDismissReceiver.getPendingIntent(context, pack));

        return builder.build();
    }

    /**
     * Static, so callers can remove the notification without keeping an instance; this works
     * because the id never changes.
     */
    public static void cancel(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    public static PackRatingNotification create(Context context, Pack pack) {
        return new PackRatingNotification(context, pack);
    }

    private void storeSeenPackRatingNotification() {
        PackRating packRating = pack.getPackRating();
        packRating.setNotificationState(RatingSixtyPercentNotificationState.NOTIFIED);
        packRating.store();
    }

    public void sendNotification() {
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATE_APP_NOTIFICATION_SEND, true);
        new PackRatingNotifyEvent().send();

        // Stored after posting and after the event, so the pack reads NOTIFIED only once the
        // notification is out; a failure in the earlier calls leaves the state unchanged.
        storeSeenPackRatingNotification();
    }
}
