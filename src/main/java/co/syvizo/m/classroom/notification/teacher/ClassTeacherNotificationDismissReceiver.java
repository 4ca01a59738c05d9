/*
 * Receives the broadcast fired when a teacher-change notification is swiped away and lets the
 * Manager drop the course's tracked type, so the next change posts with its own text.
 */
package co.syvizo.m.classroom.notification.teacher;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.classroom.notification.ClassNotification;

public class ClassTeacherNotificationDismissReceiver extends UybBroadcastReceiver
{
    public ClassTeacherNotificationDismissReceiver()
    {
        super(ClassTeacherNotificationDismissReceiver.class.getSimpleName());
    }


    /**
     * Get the pending intent for the given class.
     */
    static PendingIntent getPendingIntent(Context context, int courseId)
    {
        Intent intent = new Intent(context, ClassTeacherNotificationDismissReceiver.class);
        intent.putExtra(ClassNotification.EXTRA_CLASS_ID, courseId);
        // A per-course request code keeps a distinct pending intent, and therefore a distinct
        // course id extra, for each course.
        return PendingIntent.getBroadcast(context, courseId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        ClassNotification.Manager.instance.onDismiss(intent);
    }
}
