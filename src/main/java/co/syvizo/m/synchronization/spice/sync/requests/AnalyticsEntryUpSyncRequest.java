/*
 * Uploads analytics entries through the generic up sync base, trims the local table after sync and
 * passes the analytics sync setting. It supplies its own response type. It also adds a hook, run
 * for each object about to be sent, that forwards matching entries as an InsightToAnswersEvent.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.impl.answers.events.InsightToAnswersEvent;
import co.syvizo.m.analytics.tracers.misc.actions.ApplicationAction;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.AnalyticsEntryUpSyncResponse;

public class AnalyticsEntryUpSyncRequest extends UpSyncRequest<AnalyticsEntry, AnalyticsEntryUpSyncResponse> {

    private static final LLog LOG = LLogImpl.getLogger(AnalyticsEntryUpSyncRequest.class, true);

    public AnalyticsEntryUpSyncRequest() {
        // Of the up sync requests defined alongside it, only this one passes TRIM_AFTER_SYNC; the
        // others pass NO_TRIM.
        super(AnalyticsEntry.class, SyncEntityType.Analytics, TrimTable.TRIM_AFTER_SYNC, TrackAsyncTimingDetails.OFF, AnalyticsEntryUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_AnalyticsEntry);
    }

    @Override
    protected AnalyticsEntryUpSyncResponse createResponse(String clientId, SemperDao dao) {
        LOG.v("createResponse( " + clientId + ", dao)");
        // Builds the response from this request, the given client id and the dao.
        return new AnalyticsEntryUpSyncResponse(this, clientId, dao);
    }


    /**
     * When we sync an analytics entry with category "application", action "behaviour"
     * and label "info", then we track to answers too.
     *
     * @param object – The object that is going to get send.
     */
    @Override
    protected void preSyncHook(Syncable object) {
        LOG.v("preSyncHook( " + object + " )");

        // The hook receives a plain Syncable, so the type is checked before the cast; any other
        // type is logged as an error and nothing is tracked.
        if (object instanceof AnalyticsEntry) {
            AnalyticsEntry entry = (AnalyticsEntry) object;
            // All three keys are compared as ints against the enum ids, so an
            // APPLICATION/BEHAVIOUR entry with any other label is still synced but not tracked.
            if (entry.categoryKey   == EventCategory.APPLICATION.getEnumId() &&
                entry.actionKey     == ApplicationAction.BEHAVIOUR.getEnumId() &&
                entry.labelKey      == EventLabel.INFO.getEnumId()) {

                // The event is sent from the hook, before the upload's outcome is known.
                new InsightToAnswersEvent(entry).send();
            }
        } else {
            LOG.e("Wrong object type: " + object);
        }
    }


}
