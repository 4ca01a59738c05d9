/*
 * Stores text-to-speech actions with createAndStore under the TTS event category, optionally
 * adding the location's enum name as extra text. getAnalyticsCategory reports the text-to-speech
 * product category. Instances come from create().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.TtsAction;

public class TtsAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(TtsAnalyticsEvent.class);

    public static TtsAnalyticsEvent create() {
        return new TtsAnalyticsEvent();
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.TextToSpeech;
    }

    public void onEvent(TtsAction ev, TtsAction.Location loc) {
        createAndStore(EventCategory.TTS, ev, loc.name());
    }

    public void onEvent(TtsAction ev) {
        createAndStore(EventCategory.TTS, ev);
    }
}
