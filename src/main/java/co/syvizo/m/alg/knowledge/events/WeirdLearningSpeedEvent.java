/*
 * Analytics event with no custom attributes, identified only by its class.
 */
package co.syvizo.m.alg.knowledge.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class WeirdLearningSpeedEvent extends AnswersEventBase {

    public WeirdLearningSpeedEvent() {
        super(WeirdLearningSpeedEvent.class);
    }

}
