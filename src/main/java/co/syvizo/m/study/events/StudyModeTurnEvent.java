/*
 * Analytics event whose name, passed to the base class, is its simple class name,
 * "StudyModeTurnEvent".
 */
package co.syvizo.m.study.events;

import android.content.res.Configuration;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyModeTurnEvent extends AnswersEventBase {
    public StudyModeTurnEvent(Configuration newConfig) {
        super(StudyModeTurnEvent.class.getSimpleName());
    }
}
