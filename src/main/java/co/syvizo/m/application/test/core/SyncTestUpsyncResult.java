/*
 * Records one upsync test outcome: the request in every case, plus a response, an exception, or
 * neither. Each factory picks the matching private constructor. The fields left out are set to
 * null, so at most one of response and exception is non-null.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.base.UpSyncResponseBase;

public class SyncTestUpsyncResult {

    private static final LLog LOG = LLogImpl.getLogger(SyncTestUpsyncResult.class, true);

    private final UpSyncRequestBase upSyncRequest;
    private final UpSyncResponseBase upSyncResponse;
    private final Exception exception;

    private SyncTestUpsyncResult(UpSyncRequestBase upSyncRequest) {
        this.upSyncRequest = upSyncRequest;
        this.upSyncResponse = null;
        this.exception = null;
    }

    private SyncTestUpsyncResult(UpSyncRequestBase upSyncRequest, UpSyncResponseBase upSyncResponse) {
        this.upSyncRequest = upSyncRequest;
        this.upSyncResponse = upSyncResponse;
        this.exception = null;
    }

    private SyncTestUpsyncResult(UpSyncRequestBase upSyncRequest, Exception exception) {
        this.exception = exception;
        this.upSyncRequest = upSyncRequest;
        this.upSyncResponse = null;
    }

    public static SyncTestUpsyncResult forDescriptor(UpSyncRequestBase request, UpSyncResponseBase response) {
        return new SyncTestUpsyncResult(request, response);
    }

    public static SyncTestUpsyncResult forException(UpSyncRequestBase request, Exception exception) {
        return new SyncTestUpsyncResult(request, exception);
    }

    /**
     * Used when there is a request but no response or error, so both other fields are null.
     */
    public static SyncTestUpsyncResult noData(UpSyncRequestBase request) {
        return new SyncTestUpsyncResult(request);
    }
}
