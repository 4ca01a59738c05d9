/*
 * Writes TTS actions into the app's analytics store under EventCategory.TTS; get returns a new
 * instance on each call.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.enums.TtsClientIdentifier;

public class TtsAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(TtsAnalyticsEvent.class);

    public static TtsAnalyticsEvent get() {
        return new TtsAnalyticsEvent();
    }

    public void onEvent(TtsAction action) {
        // Plain actions are labeled INFO with no extra value.
        getDbAnalytics().createAndStore(EventCategory.TTS, action, EventLabel.INFO);
    }

    public void onEvent(TtsAction action, TtsClientIdentifier identifier) {
        // Client-triggered actions are labeled INTERACTION and carry the client identifier's name,
        // so identifier must be non-null.
        getDbAnalytics().createAndStore(EventCategory.TTS, action, EventLabel.INTERACTION, identifier.name());
    }
}
