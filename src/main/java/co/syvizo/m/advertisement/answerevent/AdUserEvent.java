/*
 * Reports whether the user currently has ads, throttled by its own stored timestamp, separate from
 * the one the shown event uses. Only the hasAds value passed in the first trySend call of each
 * window is recorded.
 */
package co.syvizo.m.advertisement.answerevent;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Tracks, at most once a day, whether the user has ads.
 */
public class AdUserEvent extends AnswersEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(AdUserEvent.class);



    private AdUserEvent(boolean hasAds)
    {
        super(AdUserEvent.class);
        // Stored as the string "true" or "false".
        putCustomAttribute("hasAds", String.valueOf(hasAds));
    }

    private static boolean shouldSend()
    {
        long lastShowEventMillis = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_AD_USER_EVENT_LAST_SEND, 0L);
        long timeDiff = System.currentTimeMillis() - lastShowEventMillis;
        long oneDayMillis = 1000 * 60 * 60 * 24;

        // For example, a last send one hour ago gives 3,600,000 ms, which is not above 86,400,000,
        // so the call is skipped. A missing timestamp reads as 0 and always sends.
        boolean needsSend = timeDiff > oneDayMillis;
        LOG.v("shouldSend == " + needsSend);
        return needsSend;
    }

    /**
     * Calls inside the window are dropped entirely, so a change in hasAds shows up only once a day
     * has passed.
     */
    public static void trySend(boolean hasAds)
    {
        if(shouldSend()) {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_AD_USER_EVENT_LAST_SEND, System.currentTimeMillis());
            AdUserEvent userEvent = new AdUserEvent(hasAds);
            userEvent.send();
        }
    }
}
