/*
 * Analytics event with no fields of its own; its event name is its simple class name,
 * "StudyModeStartedEvent".
 */
package co.syvizo.m.study.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyModeStartedEvent extends AnswersEventBase {
    public StudyModeStartedEvent() {
        super(StudyModeStartedEvent.class.getSimpleName());
    }
}
