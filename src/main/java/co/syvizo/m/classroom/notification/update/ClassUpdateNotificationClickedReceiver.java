/*
 * Receives the broadcast fired when an update notification is tapped and passes it to the shared
 * Manager, which cancels the notification, forgets the course and opens that course's details.
 */
package co.syvizo.m.classroom.notification.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.classroom.notification.ClassNotification;

public class ClassUpdateNotificationClickedReceiver extends UybBroadcastReceiver
{
    public ClassUpdateNotificationClickedReceiver()
    {
        super(ClassUpdateNotificationClickedReceiver.class.getSimpleName());
    }


    /**
     * Get the pending intent for the given class.
     */
    static PendingIntent getPendingIntent(Context context, int classId)
    {
        Intent intent = new Intent(context, ClassUpdateNotificationClickedReceiver.class);
        intent.putExtra(ClassNotification.EXTRA_CLASS_ID, classId);
        // Intents that differ only in extras match the same PendingIntent, so the course id
        // doubles as request code; without it FLAG_UPDATE_CURRENT would overwrite other courses'
        // ids.
        return PendingIntent.getBroadcast(context, classId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        ClassNotification.Manager.instance.clickedNotification(context, intent);
    }
}
