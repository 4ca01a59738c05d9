/*
 * Handles taps on the download-success notification. While the bubbles flow is running, it opens
 * the screen of the current bubbles step. Otherwise it opens WelcomeActivity in a fresh task. Both
 * paths launch through a TaskStackBuilder from the receiver's context.
 */
package co.syvizo.m.getpacks.notifications;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.home.activities.WelcomeActivity;

public class PackDownloadSuccessfulNotificationClickedReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadSuccessfulNotificationClickedReceiver.class, true);

    public PackDownloadSuccessfulNotificationClickedReceiver() {
        super(PackDownloadSuccessfulNotificationClickedReceiver.class.getSimpleName());
    }

    private void continueBubbles(Context context) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // The step stored in preferences decides which screen opens, and its intent is started as
        // the only entry of the stack.
        final BubblesStep bubblesStep = BubblesPreferences.getCurrentStep();

        LOG.i("isBubblesRunning == true: " + bubblesStep);
        Intent intent = bubblesStep.getIntent(context);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.startActivities();
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, PackDownloadSuccessfulNotificationClickedReceiver.class);
        // Request code 0 and an intent without extras give one shared PendingIntent for every
        // success notification.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void startActivityWelcome(Context context) {
        LOG.v("startActivityWelcome(Context)");

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        Intent intent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK starts the welcome screen in a fresh task and removes
        // the activities already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.startActivities();
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        if(BubblesPreferences.isBubblesRunning()) {
            continueBubbles(context);
        } else {
            LOG.e("Current delegating to DetailsActivities removed!");
            startActivityWelcome(context);
        }
    }
}
