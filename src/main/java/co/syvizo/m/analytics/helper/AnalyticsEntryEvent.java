/*
 * Bus event that wraps one analytics entry. raise() is the entry point that posts it to the
 * default bus for AnalyticsBusHelper to store.
 */
package co.syvizo.m.analytics.helper;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AnalyticsEntryEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(AnalyticsEntryEvent.class, true);

    public final AnalyticsEntry analyticsEntry;

    public AnalyticsEntryEvent(AnalyticsEntry entry)
    {
        this.analyticsEntry = entry;
    }

    public static void raise(AnalyticsEntry entry)
    {
        LOG.v("raise");

        // raise() reports a null entry and posts nothing, so it never puts a null analyticsEntry
        // on the bus.
        if (entry == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("entry must not be null"));
            return;
        }

        UybEventBus.getDefault().post(new AnalyticsEntryEvent(entry));
    }


    /**
     * Receivers implement this single callback to receive each posted event.
     */
    public interface Receiver extends EventReceiver
    {
        void onEventBackgroundThread(AnalyticsEntryEvent event);
    }
}
