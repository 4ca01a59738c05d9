/*
 * Package-private base for checkpoint analytics events that passes either a name string or an
 * event class to AnswersEventBase.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

class CheckpointEventBase extends AnswersEventBase {

    protected CheckpointEventBase(String s) {
        super(s);
    }

    protected CheckpointEventBase(Class eventClass) {
        super(eventClass);
    }
}
