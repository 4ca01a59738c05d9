/*
 * Analytics event with no fields of its own; its event name is its simple class name,
 * "StudyModeFinishedEvent".
 */
package co.syvizo.m.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyModeFinishedEvent extends AnswersEventBase {
    public StudyModeFinishedEvent() {
        super(StudyModeFinishedEvent.class.getSimpleName());
    }
}
