/*
 * Analytics event that logs and records how a checkpoint answer was judged: correct, incorrect or
 * almost correct.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Tracking how the user has answered the checkpoint questions.
 */
public class CheckpointSolvedEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointSolvedEvent.class, true);

    public CheckpointSolvedEvent(Type type) {
        super(CheckpointSolvedEvent.class);

        // The same enum name is written to the log and sent as the Type attribute.
        LOG.i(CheckpointSolvedEvent.class.getSimpleName() + " | type = " + type.name());
        this.putCustomAttribute("Type", type.name());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }

    public static enum Type {
        SolvedCorrect,SolvedIncorrect,SolvedAlmostCorrect
    }
}
