/*
 * Analytics event for a successful manual sync, carrying how long it took; it logs at info level.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public class ManualSyncSuccessEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ManualSyncSuccessEvent.class, true);

    public ManualSyncSuccessEvent(long duration) {
        super(ManualSyncSuccessEvent.class);
        // The duration is in milliseconds, as computed by AccountsEventProvider.calcSyncTime, and
        // is stored under the attribute key duration; the log shows a readable form of the same
        // value.
        this.putCustomAttribute("duration", duration);

        LOG.i(this.getClass().getSimpleName() + " | duration: " + TimeValueUtils.createGoodReadStringFromDuration(duration));
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
