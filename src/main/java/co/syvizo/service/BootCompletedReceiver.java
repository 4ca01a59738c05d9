package co.syvizo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UYBApplication;
import co.syvizo.util.LLog;

/**
 * Listener for boot completed broadcast.
 * 
 */
public class BootCompletedReceiver extends BroadcastReceiver {
	
	private static final LLog LOG = LLog.getLogger(BootCompletedReceiver.class);
	

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Only the boot completed action is handled; other broadcasts are ignored.
	    if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			LOG.d("Boot completed broadcast received");

			//If device releases de boot broadcast mark the booting phase process as completed
			UYBApplication.getInstance().getOnBootListener().onStart();

			// The lock screen service starts only if the database helper exists.
			if (UYBApplication.getInstance().getDatabaseHelper() != null) {
				LOG.d("Database Helper started");
				UYBApplication.startLockScreenService(context, true);
			}

			// Alarms do not survive a reboot, so the sync alarm is scheduled on every boot, with
			// or without a database helper.
			UYBApplication.startPendingSynchronizationServiceAlarm(context);
		}
	}
}
