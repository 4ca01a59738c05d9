/*
 * Writes analytics entries that arrive over the event bus into the database. registerIfRequired()
 * subscribes the single static instance, and AnalyticsEntryEvent.raise() posts the events that
 * reach onEventBackgroundThread. That callback writes each new entry through the analytics DAO.
 * Failures are reported and never thrown back to the poster.
 */
package co.syvizo.m.analytics.helper;

import co.syvizo.m.analytics.exceptions.DbAnalyticsEarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AnalyticsBusHelper implements AnalyticsEntryEvent.Receiver
{
    private static final LLog LOG = LLogImpl.getLogger(AnalyticsBusHelper.class, true);

    private static final AnalyticsBusHelper instance = new AnalyticsBusHelper();

    public static void registerIfRequired()
    {
        LOG.i("registerIfRequired()");
        UybEventBus.register(instance);
    }

    @Override
    public void onEventBackgroundThread(AnalyticsEntryEvent event)
    {
        LOG.i("onEventBackgroundThread " + event);

        try
        {
            if (DbSingleton.isReady())
            {
                // A positive id is taken to mean the entry is already persisted, so it is reported
                // and not written a second time.
                if (event.analyticsEntry.getId() > 0)
                {
                    LOG.e("Seems this entry was already stored, check logic");
                    ExceptionHandler.logAndSendException(new IllegalStateException());
                    return;
                }
                else
                {
                    LOG.i("createAndStore: " + event.analyticsEntry);
                    DaoManager.getAnalyticsEntryDao().create(event.analyticsEntry);
                }
            }
            else
            {
                // When the database is not ready, the entry is reported and dropped rather than
                // queued for later.
                LOG.e("Early access for " + event.analyticsEntry);
                ExceptionHandler.logAndSendException(new DbAnalyticsEarlyAccessException(event.analyticsEntry));
            }
        }
        catch (Exception e)
        {
            // Any error from the readiness check or from the DAO create is logged together with
            // its entry and swallowed.
            LOG.e("entry: " + event.analyticsEntry);
            ExceptionHandler.logAndSendException(e);
        }
    }
}
