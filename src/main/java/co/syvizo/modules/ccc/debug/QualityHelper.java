/*
 * Records health data about the lock screen service from an intent the service sent to the app.
 * parseServiceIntent parses the intent and marks that the service has run at least once. It then
 * counts screen-off and broadcast timestamps older than two seconds in two persistent counters and
 * stores the latest reported service lifetime. inc keeps each counter in preferences and starts
 * from zero when the key is absent.
 */
package co.syvizo.modules.ccc.debug;

import android.content.Intent;

import co.syvizo.alg.intent.ServiceToAppIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class QualityHelper
{
    private static final LLog LOG = LLogImpl.getLogger(QualityHelper.class);

    public static void parseServiceIntent(Intent intent)
    {
        ServiceToAppIntent serviceToAppIntent = ServiceToAppIntent.tryParseAs(intent);

        // An intent that does not parse leaves every preference untouched.
        if (serviceToAppIntent == null)
        {
            LOG.e("All intents from service to app should be this type, check how this happened");
            return;
        }

        // The flag is written only when absent, so once the key exists this code never changes it.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.DEBUG_INFO_LockscreenServiceWasEverRunning))
        {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.DEBUG_INFO_LockscreenServiceWasEverRunning, true);
        }

        // Check excessive delay
        {
            long screenOff = serviceToAppIntent.getLastScreenOffTime();
            // Both timestamps are compared with the current clock in milliseconds. For example, a
            // screen off at 10,000 seen at 12,500 is 2,500 ms old, above 2,000, so the counter
            // grows by one.
            if (System.currentTimeMillis() - screenOff > 2000)
            {
                LOG.w("Excessive delay in screen off");
                inc(APP_PREFERENCE.DEBUG_INFO_LockscreenServiceExDeSO);
            }
        }

        {
            long broadcast = serviceToAppIntent.getLastSendBroadcast();
            if (System.currentTimeMillis() - broadcast > 2000)
            {
                LOG.w("Excessive delay in broadcast");
                inc(APP_PREFERENCE.DEBUG_INFO_LockscreenServiceExDeBc);
            }
        }


        // Set service lifetime
        {
            long lifetime = serviceToAppIntent.getServiceLifetime();
            // Overwrites the previous lifetime, so no history is kept.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.DEBUG_INFO_LockscreenServiceLifetime, lifetime);
        }
    }

    private static void inc(APP_PREFERENCE preference)
    {
        long currentCount = 0;

        // A missing counter counts as zero, so the first increment stores 1.
        if (ProxyPreferences.hasPreferencePresent(preference))
        {
            currentCount = ProxyPreferences.getPreferenceLong(preference);
        }

        ++currentCount;
        ProxyPreferences.setPreferenceLong(preference, currentCount);
    }
}
