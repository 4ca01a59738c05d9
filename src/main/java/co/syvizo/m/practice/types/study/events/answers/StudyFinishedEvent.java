/*
 * Analytics event with no custom attributes that passes only its own class to AnswersEventBase.
 */
package co.syvizo.m.practice.types.study.events.answers;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyFinishedEvent extends AnswersEventBase {
    public StudyFinishedEvent() {
        super(StudyFinishedEvent.class);
    }
}
