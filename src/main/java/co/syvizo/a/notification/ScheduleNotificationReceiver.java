/*
 * Broadcast receiver that schedules the app's notifications and can switch itself off. onReceive
 * first initializes the application for a background origin. It then asks NotificationHelper
 * whether scheduling is allowed and, if so, schedules. Once NotificationHelper reports the
 * receiver is no longer needed, it disables itself through PackageManager. enable and disable
 * change that component state from anywhere a Context is available.
 */
package co.syvizo.a.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.home.misc.NotificationHelper;

public class ScheduleNotificationReceiver extends UybBroadcastReceiver {
    private static final LLog LOG = LLogImpl.getLogger(ScheduleNotificationReceiver.class);

    // ================================================================================
    // Constructor
    // ================================================================================

    public ScheduleNotificationReceiver() {
        super(UybBroadcastReceiverIdent.NOTIFICATIONS);
    }

    // ================================================================================
    // Methods
    // ================================================================================

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null) {
            LOG.e("Context is null in onReceive! Can't do anything. Return!");
            return;
        }

        // Runs before any NotificationHelper call, with the Background origin, because a broadcast
        // can arrive when nothing else in the app has started.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);

        if(NotificationHelper.canScheduleNotifications()) {
            NotificationHelper.scheduleNotifications(context);

            // Disabling only happens after scheduling, so a receiver that is not allowed to
            // schedule stays enabled.
            if(NotificationHelper.shouldDisableReceiver()) {
                LOG.i("NotificationHelper.shouldDisableReceiver() == true");
                disable(context);
            }
        }
    }

    public static void disable(Context ctx)
    {
        LOG.i("Disable receiver..");
        setComponentSettings(ctx, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * Targets this receiver's own component by class name. DONT_KILL_APP keeps the app process
     * alive while the setting changes, and the new state persists until it is changed again.
     */
    private static void setComponentSettings(Context ctx, int state) {
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        ComponentName receiver = new ComponentName(ctx, ScheduleNotificationReceiver.class.getName());
        pm.setComponentEnabledSetting(receiver, state, PackageManager.DONT_KILL_APP);
    }

    public static void enable(Context ctx)
    {
        LOG.i("Enable receiver...");
        setComponentSettings(ctx, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }
}
