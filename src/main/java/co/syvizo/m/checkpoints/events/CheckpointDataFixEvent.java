/*
 * Analytics event that reports how many checkpoint data errors were fixed, stored as the
 * errorCount and hadError attributes.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CheckpointDataFixEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointDataFixEvent.class, true);
    private final int errorsFixed;


    public CheckpointDataFixEvent(int errorsFixed) {
        super(CheckpointDataFixEvent.class);
        LOG.i("CheckpointDataFixEvent");

        this.errorsFixed = errorsFixed;

        this.putCustomAttribute("errorCount", String.valueOf(errorsFixed));
        this.putCustomAttribute("hadError", String.valueOf(errorsFixed > 0));

    }

    @Override
    public int getSendProbability() {
        // A count of zero gives send probability 0 and any other count gives 100. For example,
        // errorsFixed 3 gives hadError true and probability 100.
        if (errorsFixed == 0) {
            return 0;
        } else {
            return 100;
        }
    }
}
