/*
 * Analytics event for a failed manual sync, carrying how long the attempt took; it logs at warning
 * level.
 */
package co.syvizo.m.accounts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public class ManualSyncFailEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ManualSyncFailEvent.class, true);

    ManualSyncFailEvent(long duration) {
        super(ManualSyncFailEvent.class);
        // The duration is in milliseconds, as computed by AccountsEventProvider.calcSyncTime, and
        // is stored under the attribute key duration; the log shows a readable form of the same
        // value.
        this.putCustomAttribute("duration", duration);

        LOG.w(this.getClass().getSimpleName() + " | duration: " + TimeValueUtils.createGoodReadStringFromDuration(duration));
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
