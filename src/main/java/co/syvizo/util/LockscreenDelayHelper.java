/*
 * Reads the stored lockscreen delay, using 1000 when none is set, and broadcasts it as a long
 * extra on the same service message action the other helpers use.
 */
package co.syvizo.util;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;

public final class LockscreenDelayHelper {
  private LockscreenDelayHelper() {}

  public static void sendDelayTimeToService(Context context) {
    long time = PreferenceDao.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_DELAY, 1000L);
    Intent intent = new Intent("co.syvizo.service.messages");
    intent.putExtra("extraLockscreenDelay", time);
    context.sendBroadcast(intent);
  }
}
