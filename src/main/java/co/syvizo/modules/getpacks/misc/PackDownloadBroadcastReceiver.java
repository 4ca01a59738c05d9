/*
 * Forwards each incoming pack download broadcast to local in-app receivers, then turns progress
 * and result broadcasts into notifications. Both kinds of intent go through the same path: unwrap
 * the typed intent, take its PackDownloadInfos, and pass them to
 * DownloadNotificationManager.handle. Progress logging is rate-limited through a static timestamp.
 */
package co.syvizo.modules.getpacks.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.modules.getpacks.misc.download.intents.DownloadProgressIntent;
import co.syvizo.modules.getpacks.misc.download.intents.DownloadResultIntent;
import co.syvizo.modules.getpacks.misc.download.notifications.DownloadNotificationManager;
import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.application.ApplicationInitHelper;

/**
 * This receiver forwards pack download broadcasts locally
 * and displays their notifications
 * using a notification manager
 */
public class PackDownloadBroadcastReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadBroadcastReceiver.class);

    /**
     * Static, so the timestamp outlives each receiver instance and the throttle holds across
     * separate broadcasts; 0 lets the first progress intent always be logged.
     */
    private static long lastProgressLog = 0L;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs app initialisation first, because the receiver may be woken with no activity
        // running.
        ApplicationInitHelper.onCreate(context, ApplicationInitHelper.CallOrigin.Background);

        // forward the intent locally, only visible to this app
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // The intent goes out to local listeners unchanged, before and apart from any typed
        // handling below.
        localBroadcastManager.sendBroadcast(intent);

        //check the intent type
        DownloadProgressIntent downloadProgressIntent = DownloadProgressIntent.tryGetfromUntypedIntent(intent);
        if(downloadProgressIntent != null) {

            // Only the log line is throttled, to at most once per 2000 ms. With a last log at
            // 10000, an intent at 11500 is not logged (12000 is not below 11500), but one at 12100
            // is. Notifications are still updated for every intent.
            if (lastProgressLog + 2000 < System.currentTimeMillis()) {
                LOG.i("Received progress intent: " + intent);
                lastProgressLog = System.currentTimeMillis();
            }

            PackDownloadInfos infos = downloadProgressIntent.getPackDownloadInfo();
            if(infos != null) {
                DownloadNotificationManager.handle(infos, context);
            } else {
                LOG.e("DownloadProgressIntent without PackDownloadInfos");
            }

        }

        // Checked on its own rather than as an else branch, so the intent is also tested as a
        // result intent after the progress check.
        DownloadResultIntent downloadResultIntent = DownloadResultIntent.tryGetfromUntypedIntent(intent);
        if(downloadResultIntent != null) {
            LOG.i("Received result intent: " + intent);

            PackDownloadInfos infos = downloadResultIntent.getPackDownloadInfo();
            if(infos != null) {
                DownloadNotificationManager.handle(infos, context);
            } else {
                LOG.e("DownloadResultIntent without PackDownloadInfos");
            }

        }
    }
}
