package co.syvizo.m.application.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import co.syvizo.m.sync.misc.SyncManager;

import java.util.concurrent.TimeUnit;

/**
 * Periodic background work: runs one synchronization (when it is time to sync) on its own worker
 * thread. Started by the interval alarm, by a connectivity change and by the loading screen's
 * issue notification.
 */
public class BackgroundService extends IntentService {

    private static final int SYNC_TIMEOUT_SECONDS = 60;

    public BackgroundService() {
        super(BackgroundService.class.getSimpleName());
    }

    /**
     * Sets the repeating alarm that starts this service; setting it again replaces the old one.
     */
    public static void scheduleBackgroundService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, getPendingIntent(context));
    }

    public static void startBackgroundServiceNow(Context context) {
        context.startService(new Intent(context, BackgroundService.class));
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, BackgroundService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new SyncManager(getApplicationContext()).executeAndWait(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
