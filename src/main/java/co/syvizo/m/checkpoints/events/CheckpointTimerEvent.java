/*
 * Analytics event for checkpoint timer outcomes, with EndRound as the only type, sent as the type
 * attribute.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class CheckpointTimerEvent extends AnswersEventBase {

    public CheckpointTimerEvent(Type type) {
        super(CheckpointTimerEvent.class);
        this.putCustomAttribute("type", type.name());
    }

    @Override
    public int getSendProbability() {
        // Returns 1, against the 100 used by most events here.
        return 1;
    }

    public static enum Type {
        EndRound
    }
}
