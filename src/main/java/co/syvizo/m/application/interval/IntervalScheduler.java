/*
 * Keeps one RTC alarm that fires IntervalReceiver, and stores its time in app preferences under
 * LAST_SCHEDULED_INTERVAL_TIMESTAMP. The static schedule method starts this IntentService for
 * every origin except INTERVAL_RECEIVER. The worker thread then picks the alarm time: one hour
 * ahead on first use, the stored time if it is still in the future, otherwise 24 hours ahead. It
 * then records a metric, sets the alarm and saves the time.
 */
package co.syvizo.m.application.interval;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.interval.events.IntervalSchedulerTrackEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * IntentService, so onHandleIntent runs on a worker thread, one intent at a time.
 */
public class IntervalScheduler extends IntentService {

	private static final LLog LOG = LLogImpl.getLogger(IntervalScheduler.class, true);

	/**
	 * The alarm receiver passes INTERVAL_RECEIVER, and for that origin no service is started.
	 */
	public static void schedule(Context context, InitCallOrigin callOrigin) {

		if (callOrigin == InitCallOrigin.INTERVAL_RECEIVER) {
			LOG.i("NOT starting context.startService(i) FROM " + callOrigin);
		} else {
			// The service is started from the application context, not from the caller's context.
			context = context.getApplicationContext();
			Intent i = new Intent(context, IntervalScheduler.class);
			context.startService(i);
			LOG.i("context.startService(i) FROM " + callOrigin);
		}
	}

	public IntervalScheduler() {
		super(IntervalScheduler.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LOG.v("onHandleIntent");
		this.schedule();
	}

	/**
	 * Any exception is reported and swallowed, so a failure leaves the earlier alarm and stored
	 * time as they were.
	 */
	private void schedule() {
		LOG.v("schedule()");

		try {
			long nextScheduledTimestamp = getTimestampForNextExecution();
			// A time already in the past returns early, without metrics, an alarm or a preference
			// update.
			if (nextScheduledTimestamp < System.currentTimeMillis()) {
				LOG.i("aborting schedule, not time yet...");
				return;
			}
			// The metric is sent before the alarm is set and before the time is saved.
			storeMetrics(nextScheduledTimestamp);
			setAlarmFor(nextScheduledTimestamp);

			LOG.i("New scheduled execution will be at : " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextScheduledTimestamp));
			// This saved time is what getTimestampForNextExecution reads on the next run.
			ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, nextScheduledTimestamp);
		} catch (Exception e) {
			ExceptionHandler.logAndSendException(e);
		}
	}

	private long getTimestampForNextExecution() {
		LOG.v("getNextScheduledTimestamp");
		long lastScheduleAt = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.LAST_SCHEDULED_INTERVAL_TIMESTAMP, 0L);
		LOG.d("Last timestamp for schedule: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(lastScheduleAt));

		// 0 is the preference default, meaning nothing was ever saved.
		if (lastScheduleAt == 0) {
			LOG.i("Never scheduled before.");
			lastScheduleAt = getTimestampForFirstExecution();
		} else if (isUnexpired(lastScheduleAt)) {
			LOG.i("Last timestamp for execution not expired. Return old: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(lastScheduleAt));
		} else {
			LOG.d("Last timestamp expired, creating new one for scheduling.");
			// A stored time at or before now is replaced by a time 24 hours from now.
			lastScheduleAt = getNewTimestampForNextExecution();
		}
		return lastScheduleAt;
	}

	/**
	 * True only if the time is strictly later than now, so a time equal to now counts as expired.
	 */
	private boolean isUnexpired(long lastScheduleAt) {
		LOG.v("isUnexpired");
		long now = System.currentTimeMillis();

		boolean unexpired = false;
		if (lastScheduleAt > now) {
			unexpired = true;
		}

		LOG.d("Timestamp unexpired: " + unexpired);
		return unexpired;
	}

	private long getNewTimestampForNextExecution() {
		LOG.v("getNewTimestampForNextExecution");

		// 24 hours from the current time, in milliseconds.
		long newTimestamp = System.currentTimeMillis() + TimeValueUtils.ONE_HOUR * 24;
		LOG.d("newly created timestamp: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(newTimestamp));

		return newTimestamp;
	}

	private long getTimestampForFirstExecution() {
		LOG.v("getTimestampForFirstExecution");

		// One hour from the current time, for the first alarm ever.
		long timestampForFirstExecution = System.currentTimeMillis() + TimeValueUtils.ONE_HOUR;
		LOG.d("created timestamp for first execution: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(timestampForFirstExecution));

		return timestampForFirstExecution;
	}

	private void storeMetrics(long nextScheduledTimestamp) {
		LOG.v("storeMetrics");
		// Absolute distance from now in milliseconds; example: a time one hour ahead gives
		// 3600000.
		long offset = Math.abs(nextScheduledTimestamp - System.currentTimeMillis());
		// The count is read before it is incremented, so the first event carries 0.
		long count = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.TOTAL_COUNT_INTERVAL_SCHEDULE, 0L);

		new IntervalSchedulerTrackEvent(offset, count).send();

		ProxyPreferences.incLongPreference(APP_PREFERENCE.TOTAL_COUNT_INTERVAL_SCHEDULE);
	}


	private void setAlarmFor(long nextScheduledTimestamp) {
		LOG.v("setAlarmFor");
		
		AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		Intent intentToSchedule = new Intent(this.getApplicationContext(), IntervalReceiver.class);
		
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent and
		// creates a new one, so only one alarm for this receiver exists.
		PendingIntent pending = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intentToSchedule, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// Clears any alarm still registered for a matching intent before the new one is set.
		am.cancel(pending);
		LOG.i("AlarmManager.set | AlarmManager.RTC | nextScheduledTimestamp == " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextScheduledTimestamp));

		// RTC uses wall-clock time and does not wake a sleeping device; the alarm fires once, not
		// repeatedly.
		am.set(AlarmManager.RTC, nextScheduledTimestamp, pending);
	}

}
