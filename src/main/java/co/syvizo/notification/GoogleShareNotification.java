/*
 * Acts as a broadcast receiver that posts a notification asking the user to share. Tapping it
 * opens WelcomeActivity with a boolean extra. It follows the same build-and-post steps as the
 * Google login receiver, with different text and target.
 */
package co.syvizo.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.m.home.activities.WelcomeActivity;

public class GoogleShareNotification extends BroadcastReceiver {

	/**
	 * Differs from the login notification's 3, so both notifications can be shown at the same time
	 * without replacing each other.
	 */
	private static final int ID = 2;

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager notificationManager = getNotificationManager(context);
		PendingIntent contentIntent = createPendingIntentForNotification(context);
		NotificationCompat.Builder notificationBuilder = createRateAppNotification(context, contentIntent);
		android.app.Notification systemNotification = notificationBuilder.build();
		notificationManager.notify(ID, systemNotification);

	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private PendingIntent createPendingIntentForNotification(Context context) {
		Intent notificationIntent = new Intent(context, WelcomeActivity.class);
		notificationIntent.putExtra("co.syvizo.GOOGLE_SHARE", true);
		// If WelcomeActivity is already in the task, the activities above it are closed, so it
		// comes to the front instead of a second copy being stacked.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return PendingIntent.getActivity(context, 0, notificationIntent, 0);
	}

	private NotificationCompat.Builder createRateAppNotification(Context context, PendingIntent contentIntent) {

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
		mBuilder.setContentTitle(context.getString(R.string.google_share_notification_title));
		mBuilder.setContentText(context.getString(R.string.google_share_notification_text));
		mBuilder.setContentIntent(contentIntent);
		// The notification is removed once it is tapped, and the user lands on WelcomeActivity.
		mBuilder.setAutoCancel(true);

		return mBuilder;

	}

}
