/*
 * Handles the feedback action of the rate-app notification: it logs the tap as button 0, removes
 * the notification and opens the feedback screen.
 */
package co.syvizo.m.notification.rate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.intents.FeedbackIntentFactory;

public class RateAppNotificationFeedbackReceiver extends UybBroadcastReceiver {

    public RateAppNotificationFeedbackReceiver() {
        super(RateAppNotificationFeedbackReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, RateAppNotificationFeedbackReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapButton(0);
        // Tapping an action button does not auto cancel the notification, so it is removed here.
        RateAppNotification.cancel(context);

        Intent feedbackIntent = FeedbackIntentFactory.getFeedbackIntent(context);
        // A broadcast receiver's context is not an activity, so the feedback activity has to start
        // in a new task.
        feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(feedbackIntent);
    }
}
