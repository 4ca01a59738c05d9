/*
 * Handles the rate action of the rate-app notification: it logs the tap as button 1, removes the
 * notification and opens the app's store details page.
 */
package co.syvizo.m.notification.rate;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;

public class RateAppNotificationRateReceiver extends UybBroadcastReceiver {

    public RateAppNotificationRateReceiver() {
        super(RateAppNotificationRateReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, RateAppNotificationRateReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapButton(1);
        // As with the feedback action, the notification has to be removed explicitly because
        // action taps do not auto cancel.
        RateAppNotification.cancel(context);

        // Builds a market details link for the id co.syvizo. NEW_TASK is required because the
        // receiver's context is not an activity.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "co.syvizo"));
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No installed app can open the store link; nothing to open.
        }
    }
}
