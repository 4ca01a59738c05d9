/*
 * An analytics event named after its own class, with no custom attributes added here.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyModeStartedEvent extends AnswersEventBase {

    public StudyModeStartedEvent() {
        super(StudyModeStartedEvent.class);
    }

}
