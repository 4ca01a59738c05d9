/*
 * Analytics event for one repaired knowledge record. It carries the record's id and the kind of
 * flag error, either a flag without rounds or rounds without a flag, stored by enum name.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class CheckpointFixEvent extends AnswersEventBase {

    public CheckpointFixEvent(long knowledgeId, FlagErrorType errorType) {
        super(CheckpointFixEvent.class);
        this.putCustomAttribute("knowledgeId", "" + knowledgeId);
        this.putCustomAttribute("errorType", errorType.name());

    }

    public static enum FlagErrorType {
        FlagWithoutRounds,
        RoundsWithoutFlag
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
