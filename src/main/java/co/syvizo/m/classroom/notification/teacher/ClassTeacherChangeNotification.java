/*
 * Builds the high-priority notification shown when a course's teacher changes, with the course
 * title in its heading and an expandable big-text body. Tapping or swiping it fires broadcasts to
 * the teacher click and dismiss receivers, keyed by the course id, which reset the course's
 * tracked state.
 */
package co.syvizo.m.classroom.notification.teacher;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.m.notification.SemperNotificationBuilder;

public class ClassTeacherChangeNotification
{
    private ClassTeacherChangeNotification()
    {
    }

    /**
     * Auto-cancel removes the notification when it is tapped; both pending intents use the course
     * id as request code, so each course keeps its own.
     */
    public static Notification create(Context context, String courseTitle, int courseId)
    {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle
                .setBigContentTitle(context.getString(R.string.class_notification_teacher_changed_title, courseTitle))
                .bigText(context.getString(R.string.class_notification_teacher_changed_text));

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        builder
                .setContentTitle(context.getString(R.string.class_notification_teacher_changed_title, courseTitle))
                .setContentText(context.getString(R.string.class_notification_teacher_changed_text))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(ClassTeacherNotificationClickedReceiver.getPendingIntent(context, courseId))
                .setDeleteIntent(ClassTeacherNotificationDismissReceiver.getPendingIntent(context, courseId));

        return builder.build();
    }
}
