/*
 * Handles a click on the notification that follows a successful pack download. getPendingIntent()
 * builds the broadcast that carries the pack id, and onReceive() later reads that id back and
 * starts activities. If the onboarding bubbles are running, the user returns to the current bubble
 * step. Otherwise the welcome screen is opened with the pack details screen on top, so pressing
 * back from the details screen lands on welcome. A missing or non-positive id opens nothing and is
 * reported as an exception instead.
 */
package co.syvizo.m.getpacks.notifications;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.home.activities.A01_WelcomeActivity;

public class PackDownloadSuccessfulNoticationClickedReceiver extends BroadcastReceiver
{
    /**
     * This key must match between getPendingIntent() and onReceive(), or the id reads as the
     * default of -1.
     */
    private static final String EXTRA_PACK_ID = "co.syvizo.EXTRA_PACK_ID";

    public static PendingIntent getPendingIntent(Context context, int packId)
    {
        Intent intent = new Intent(context, PackDownloadSuccessfulNoticationClickedReceiver.class);
        intent.putExtra(EXTRA_PACK_ID, packId);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call updates one shared
        // PendingIntent, so its extras hold the pack id from the latest call.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Runs first, with Background as the origin, so the rest of this method works with the app
        // already set up, since a notification click can reach this receiver outside a normal app
        // launch.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);

        // -1 is the fallback when the extra is absent, and the check below treats it as invalid,
        // as it does 0.
        int packId = intent.getIntExtra(EXTRA_PACK_ID, -1);

        if(packId > 0)
        {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

            if(BubblesPreferenceWrapper.isBubblesRunning(context))
            {
                BubblesStep currentStep = BubblesPreferenceWrapper.getCurrentStep(context);
                // When bubbles are running, the stack holds only the intent returned for the
                // current step, and the pack details screen is not added.
                taskStackBuilder.addNextIntent(currentStep.tryGetExecutableIntent(context));
            }
            else
            {
                Intent welcomeIntent = new Intent(context, A01_WelcomeActivity.class);
                // Activities started from a broadcast receiver run outside any existing task, so
                // the root intent needs NEW_TASK.
                welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                taskStackBuilder.addNextIntent(welcomeIntent);

                Show_A03_PackDetailsIntent packDetailsActivityIntent = new Show_A03_PackDetailsIntent(packId, context);
                taskStackBuilder.addNextIntent(packDetailsActivityIntent);
            }

            // Intents are stacked in the order they were added: the first is the bottom of the
            // back stack and the last is shown.
            taskStackBuilder.startActivities();
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("started receiver without pack id extra"));
        }
    }
}
