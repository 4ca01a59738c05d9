/*
 * Analytics event holding one value keyed by the preference constant's name(). dimension must be
 * non-null, and getSendProbability is inherited.
 */
package co.syvizo.m.viral.deep.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class UtmStoreEvent extends AnswersEventBase {

    public UtmStoreEvent(APP_PREFERENCE dimension, String value) {
        super(UtmStoreEvent.class);
        putCustomAttribute(dimension.name(), value);

    }
}
