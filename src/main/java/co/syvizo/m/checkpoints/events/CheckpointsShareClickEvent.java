package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Analytics Event
 *
 * A click on the checkpoint share button.
 */
public class CheckpointsShareClickEvent extends AnswersEventBase {

    public CheckpointsShareClickEvent() {
        super(CheckpointsShareClickEvent.class);

    }

    @Override
    public int getSendProbability() {
        // Always 100, so every click is reported.
        return 100;
    }

}
