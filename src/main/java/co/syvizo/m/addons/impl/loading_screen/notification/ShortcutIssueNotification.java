/*
 * Posts a single status-bar notification about a shortcut problem and removes it again. show
 * builds two pending intents from the application context: tapping the notification opens the
 * handling activity, while swiping it away starts the synchronization service with a sync wish
 * carrying the dismiss command, so the dismissal is reported through the sync path. show and
 * cancel use the same fixed id, so a second show replaces the earlier notification and cancel
 * removes whichever one is present.
 */
package co.syvizo.m.addons.impl.loading_screen.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.addons.impl.loading_screen.ui.ShortcutIssueNotificationHandleActivity;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.m.synchronization.objects.SyncCommand;
import co.syvizo.m.synchronization.objects.SyncWish;

public class ShortcutIssueNotification {

    private static final int NOTIFICATION_ID = 5476567;

    private ShortcutIssueNotification()
    {
    }

    public static void show(Context context)
    {
        // Using the application context means the pending intents and the builder keep no
        // reference to an activity that was passed in.
        context = context.getApplicationContext();
        Intent handleActivityIntent = new Intent(context, ShortcutIssueNotificationHandleActivity.class);
        Intent syncServiceIntent = new Intent(context, SynchronizationService.class);

        SyncWish.create().setSource(WishSource.Other).addCommand(SyncCommand.NoteShortcutIssueNotifyDismiss)
                .putInto(syncServiceIntent);

        // With request code 0 and no flags, a later call for a matching intent returns the
        // existing pending intent, which keeps the extras it was first created with.
        PendingIntent dismissIntent = PendingIntent.getService(context, 0, syncServiceIntent, 0);
        PendingIntent showIntent = PendingIntent.getActivity(context, 0, handleActivityIntent, 0);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

        notification.setSmallIcon(R.drawable.i245_uyb_logo_24dp)
                    .setContentTitle(context.getString(R.string.shortcut_trouble_notification_title))
                    .setContentText(context.getString(R.string.shortcut_trouble_notification_text))
                    .setDeleteIntent(dismissIntent)
                    .setContentIntent(showIntent);

        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification.build());
    }


    public static void cancel(Context context)
    {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }


}
