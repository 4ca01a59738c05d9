/*
 * An analytics event named after its own class, with no custom attributes.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyModeFinishedEvent extends AnswersEventBase {

    public StudyModeFinishedEvent() {
        super(StudyModeFinishedEvent.class);
    }

}
