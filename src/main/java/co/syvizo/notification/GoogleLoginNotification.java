/*
 * Acts as a broadcast receiver that posts a notification prompting Google login. Tapping the
 * notification opens RegisterActivity with a boolean extra set. onReceive builds the
 * PendingIntent, wraps it in a builder and posts the result under a fixed id.
 */
package co.syvizo.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.activity.RegisterActivity;

public class GoogleLoginNotification extends BroadcastReceiver {

	/**
	 * A fixed id, so a new broadcast replaces an earlier notification of this kind instead of
	 * stacking.
	 */
	private static final int ID = 3;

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
		Intent notificationIntent = new Intent(context, RegisterActivity.class);
		// RegisterActivity can read this extra to tell that it was opened from this notification.
		notificationIntent.putExtra("co.syvizo.GOOGLE_LOGIN", true);
		// Request code 0 and flags 0. An equal existing PendingIntent for the same target is
		// reused.
		return PendingIntent.getActivity(context, 0, notificationIntent, 0);
	}

	private NotificationCompat.Builder createRateAppNotification(Context context, PendingIntent contentIntent) {

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
		mBuilder.setContentTitle(context.getString(R.string.google_login_notification_title));
		mBuilder.setContentText(context.getString(R.string.google_login_notification_text));
		mBuilder.setContentIntent(contentIntent);
		// The notification is dismissed when the user taps it.
		mBuilder.setAutoCancel(true);

		return mBuilder;

	}

}
