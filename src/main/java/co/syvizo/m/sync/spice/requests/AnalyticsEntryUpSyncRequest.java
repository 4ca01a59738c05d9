/*
 * Configures the up-sync of analytics entries. Unlike the alias, app and device requests, it trims
 * its table after sync and passes the timing-details flag explicitly as OFF. Both overrides add
 * verbose logging: createResponse logs the raw reply before wrapping it, and preSyncHook only logs
 * each syncable it receives.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.AnalyticsEntryUpSyncResponse;

public class AnalyticsEntryUpSyncRequest extends UpSyncRequestBase<AnalyticsEntry, AnalyticsEntryUpSyncResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(AnalyticsEntryUpSyncRequest.class, true);

    public AnalyticsEntryUpSyncRequest()
    {
        super(   AnalyticsEntry.class,
                SyncEntityType.Analytics,
                TrimTable.TRIM_AFTER_SYNC,
                TrackAsyncTimingDetails.OFF,
                AnalyticsEntryUpSyncResponse.class,
                ConstantsSync.SYNC_SETTING_FOR_AnalyticsEntry);
    }

    @Override
    protected AnalyticsEntryUpSyncResponse createResponse(String unparsed, SemperDao dao)
    {
        // The whole unparsed reply goes to the verbose log, so a large reply produces a long log
        // line.
        LOG.v("createResponse( " + unparsed + ", dao)");
        return new AnalyticsEntryUpSyncResponse(this, unparsed, dao);
    }

    @Override
    protected void preSyncHook(Syncable syncable)
    {
        LOG.v("preSyncHook( " + syncable + " )");
    }

}
