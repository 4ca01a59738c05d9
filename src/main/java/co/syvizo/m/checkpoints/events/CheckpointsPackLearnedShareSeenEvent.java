package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Analytics event: the pack learned share popup was shown.
 */
public class CheckpointsPackLearnedShareSeenEvent extends AnswersEventBase {


    /**
     * Carries no attributes.
     */
    public CheckpointsPackLearnedShareSeenEvent() {
        super(CheckpointsPackLearnedShareSeenEvent.class);

    }
}
