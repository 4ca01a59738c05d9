/*
 * An analytics event named after its own class. The constructor adds no custom attributes from the
 * configuration it receives.
 */
package co.syvizo.m.practice.study.events;

import android.content.res.Configuration;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StudyModeTurnEvent extends AnswersEventBase {

    public StudyModeTurnEvent(Configuration newConfig) {
        super(StudyModeTurnEvent.class);
    }

}
