/*
 * Runs the companion check as an asynchronous request: executeRequest creates a CompanionCheck on
 * the request's context and binds any companions not yet bound. Any exception is reported and
 * turned into an error response rather than thrown, so the caller receives a Response in both
 * cases.
 */
package co.syvizo.m.addons.impl.loading_screen.companion;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class CompanionInstallsCheckRequest extends AsyncRequest<CompanionInstallsCheckRequest.Response> {
    private final static LLog LOG = LLogImpl.getLogger(CompanionInstallsCheckRequest.class, true);

    public CompanionInstallsCheckRequest() {
        super(Response.class, TrackAsyncTimingDetails.ON);
    }

    @Override
    protected Response executeRequest() throws Exception {
        try {
            CompanionCheck companionCheck = new CompanionCheck(getContext());
            companionCheck.bindUnboundCompanions();

        } catch (Exception e){
            ExceptionHandler.logAndSendException(e);
            return Response.forFailure();
        }

        return Response.forSuccess();
    }

    @Override
    public long getExpectedDuration() {
        return 3000;
    }


    /**
     * Result carrier whose identifier ties it to the companion installation check; outside
     * subclasses, the two factory methods are the only way to create one.
     */
    public static class Response extends AsyncResponse {

        protected Response(Result result) {
            super(result);
        }

        public static Response forFailure() {
            return new Response(Result.Error);
        }

        public static Response forSuccess() {
            return new Response(Result.Success);
        }

        @Override
        public AsyncIdentifier getIdentifier() {
            return AsyncIdentifier.CompanionInstallationCheck;
        }
    }
}
