/*
 * Analytics event identified by its class, built through the base constructor with no custom
 * attributes.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TtsCoreInitFailEvent extends AnswersEventBase {

    public TtsCoreInitFailEvent(long timeForTTSInit, long timeForStringRequest, long toTime) {

        super(TtsCoreInitFailEvent.class);

    }
}
