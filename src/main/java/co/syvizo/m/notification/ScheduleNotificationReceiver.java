/*
 * On each broadcast, calls reschedule with the same intent while the application is not ready.
 * Otherwise it schedules the needed notifications if NotificationHelper allows it, and does
 * nothing if not.
 */
package co.syvizo.m.notification;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.home.misc.NotificationHelper;

public class ScheduleNotificationReceiver extends UybBroadcastReceiver
{

    public ScheduleNotificationReceiver()
    {
        super(ScheduleNotificationReceiver.class.getSimpleName());
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        if (false == isApplicationReady())
        {
            reschedule(intent);
        }

        else if (NotificationHelper.canScheduleNotifications())
        {
            NotificationHelper.scheduleNecessaryNotifications(context);
        }
    }
}
