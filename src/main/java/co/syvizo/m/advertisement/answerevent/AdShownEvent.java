/*
 * Sends a shown event with no attributes at most once per 24 hours. It is throttled by a timestamp
 * stored in preferences, and banner and interstitial shows share that timestamp.
 */
package co.syvizo.m.advertisement.answerevent;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class AdShownEvent extends AnswersEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(AdShownEvent.class);

    private AdShownEvent()
    {
        super(AdShownEvent.class);
    }

    private static boolean shouldSend()
    {
        // The default of 0 makes the difference huge when nothing was stored yet, so the first
        // call always sends.
        long lastShowEventMillis = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_AD_SHOWN_EVENT_LAST_SEND, 0L);
        long timeDiff = System.currentTimeMillis() - lastShowEventMillis;
        long oneDayMillis = 1000 * 60 * 60 * 24;

        // The comparison is strictly greater: exactly 86,400,000 ms after the last send still
        // waits. If the clock is set back before the stored time, timeDiff goes negative, and
        // nothing sends until a day past the stored time.
        boolean needsSend = timeDiff > oneDayMillis;
        LOG.v("shouldSend == " + needsSend);
        return needsSend;
    }

    public static void trySend()
    {
        if(shouldSend()) {
            // The timestamp is stored before the event is built and sent, so the next day-long
            // window starts from this call.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_AD_SHOWN_EVENT_LAST_SEND, System.currentTimeMillis());
            AdShownEvent adShownEvent = new AdShownEvent();
            adShownEvent.send();
        }
    }
}
