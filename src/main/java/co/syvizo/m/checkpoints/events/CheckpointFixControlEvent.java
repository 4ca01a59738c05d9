/*
 * Analytics event that records whether the checkpoint fix ran, as the didExecute text true or
 * false, sent with probability 100.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class CheckpointFixControlEvent extends AnswersEventBase {

    public CheckpointFixControlEvent(boolean didExecute) {
        super(CheckpointFixControlEvent.class);
        this.putCustomAttribute("didExecute", "" + didExecute);

    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
