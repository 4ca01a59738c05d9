/*
 * Handles the feedback action button of the rate-us notification: it logs the tap, removes the
 * notification and opens the feedback screen in a new task.
 */
package co.syvizo.a.notification.rate_app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.intents.FeedbackIntentFactory;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class RateAppNotificationFeedbackReceiver extends UybBroadcastReceiver{
    public static PendingIntent getPendingIntent(Context context) {
        Intent broadCastIntent = new Intent(context, RateAppNotificationFeedbackReceiver.class);

        return PendingIntent.getBroadcast(
                context,
                0,
                broadCastIntent,
                0
        );
    }

    public RateAppNotificationFeedbackReceiver() {
        super(UybBroadcastReceiverIdent.RATE_APP_NOTIFICATION_FEEDBACK);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);
        // Index 0 matches the feedback action, which the notification adds first.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapButton(0);
        // Needed because action buttons, unlike content taps, do not auto-cancel the notification.
        RateAppNotification.cancel(context);

        Intent feedback = FeedbackIntentFactory.getFeedbackIntent(context);
        // setFlags replaces any flags the factory set; NEW_TASK is required to start an activity
        // from a receiver's context.
        feedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(feedback);
    }

}
