/*
 * Sends a password reset for an email address as an async network request of the highest priority.
 * executeRequest builds a ResetPassword body, posts it and turns the reply into a
 * PasswordResetSpiceResponse, returning an error response rather than throwing when the reply is
 * missing or unsuccessful.
 */
package co.syvizo.m.comm.rest.api.reset.request;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class PasswordResetSpiceRequest extends AsyncNetworkRequest<PasswordResetSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(PasswordResetSpiceRequest.class, true);
    private final String email;


    public PasswordResetSpiceRequest(String email) {
        // Priority.Highest places this request ahead of lower-priority work in the async queue.
        super(PasswordResetSpiceResponse.class, TrackAsyncTimingDetails.ON, Priority.Highest);
        LOG.d("ctor CustomLoginSpiceRequest");
        this.email = email;
    }

    @Override
    protected PasswordResetSpiceResponse executeRequest() throws Exception {
        LOG.e("executeRequest");
        final ResetPassword passwordReset = new ResetPassword(email);

        final BasicResponse resetResponse = passwordReset.send();

        // No reply at all is reported as a network error.
        if (resetResponse == null) {
            return PasswordResetSpiceResponse.forError(createNetworkError());
        }

        // On success nothing else happens locally; on failure the server's error is passed through
        // unchanged.
        if (resetResponse.wasSuccess()) {
            return PasswordResetSpiceResponse.forSuccess();
        } else {
            return PasswordResetSpiceResponse.forError(resetResponse.getError());
        }

    }
}
