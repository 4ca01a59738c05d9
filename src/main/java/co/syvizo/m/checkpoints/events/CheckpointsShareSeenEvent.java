/*
 * Analytics event with no attributes for a seen checkpoint share, with send probability fixed at
 * 100.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class CheckpointsShareSeenEvent extends AnswersEventBase {

    public CheckpointsShareSeenEvent() {
        super(CheckpointsShareSeenEvent.class);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
