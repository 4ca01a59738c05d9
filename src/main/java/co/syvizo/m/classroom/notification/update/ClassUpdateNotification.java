/*
 * Builds the update notification for a course: its heading carries the course title and its body
 * is the text chosen by the enum constant. create only stores the context, title and id; forType
 * then builds a fresh Notification for one text, so one instance can produce notifications for
 * several texts. Tap and dismiss go to the update receivers through pending intents keyed by the
 * course id.
 */
package co.syvizo.m.classroom.notification.update;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.m.notification.SemperNotificationBuilder;

public class ClassUpdateNotification
{
    private final Context context;
    private final String classTitle;
    private final int classId;

    private ClassUpdateNotification(Context context, String courseTitle, int courseId)
    {
        this.context = context;
        this.classTitle = courseTitle;
        this.classId = courseId;
    }

    /**
     * The same string fills both the collapsed content text and the expanded big text; unlike the
     * teacher notification, no priority is set.
     */
    private Notification buildNotification(@StringRes int stringRes)
    {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle
                .setBigContentTitle(context.getString(R.string.class_notification_update_title, classTitle))
                .bigText(context.getString(stringRes));

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        builder
                .setContentTitle(context.getString(R.string.class_notification_update_title, classTitle))
                .setContentText(context.getString(stringRes))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setContentIntent(ClassUpdateNotificationClickedReceiver.getPendingIntent(context, classId))
                .setDeleteIntent(ClassUpdateNotificationDismissReceiver.getPendingIntent(context, classId));

        return builder.build();
    }

    public static ClassUpdateNotification create(Context context, String courseTitle, int courseId)
    {
        return new ClassUpdateNotification(context, courseTitle, courseId);
    }

    /**
     * stringResId must be a real string resource; send rejects negative ids for every type that
     * reaches this call.
     */
    public Notification forType(@StringRes int stringResId)
    {
        return buildNotification(stringResId);
    }
}
