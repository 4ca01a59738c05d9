/*
 * Declares a request for changing the user name shown in classes, plus a static helper that does
 * the work synchronously. saveAndSendNewUserName compares the input with the stored name and
 * contacts the server only when they differ. It writes the new name to preferences only after the
 * server reports success. executeRequest itself logs an error and returns a
 * ClassUserNameSpiceResponse with the Disabled result.
 */
package co.syvizo.m.classroom.sync.requests;

import android.support.annotation.NonNull;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.data.ClassUserNameHelper;
import co.syvizo.m.classroom.rest.username.ClassUserNameRestRequest;
import co.syvizo.m.classroom.rest.username.ClassUserNameRestResponse;
import co.syvizo.m.classroom.sync.response.ClassUserNameSpiceResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassUserNameSpiceRequest extends AsyncNetworkRequest<ClassUserNameSpiceResponse> {
    private static final LLog LOG = LLogImpl.getLogger(ClassUserNameSpiceRequest.class, true);

    private final String userName;

    public ClassUserNameSpiceRequest(@NonNull String userName) {
        // Uses the two-argument super with timing tracking ON, unlike the other class requests,
        // which pass OFF and a priority.
        super(ClassUserNameSpiceResponse.class, TrackAsyncTimingDetails.ON);
        this.userName = userName;
    }

    /**
     * Returns true when the name is unchanged or was sent and saved, and false when the server
     * reports failure. RestClientSendException from send is thrown to the caller.
     */
    public static boolean saveAndSendNewUserName(String userName) throws RestClientSendException, IllegalArgumentException {
        LOG.d("saveAndSendNewUserName()");

        ClassUserNameHelper userNameHelper = new ClassUserNameHelper();
        // An unchanged name skips the network entirely and counts as success.
        if (userNameHelper.isDifferent(userName) ) {
            LOG.i("Different user name input, save and send.");
            ClassUserNameRestRequest request = new ClassUserNameRestRequest(userName);

            ClassUserNameRestResponse restResponse = request.send();
            LOG.i("saveAndSendNewUserName().wasSuccess = " + restResponse.wasSuccess());

            if (restResponse.wasSuccess()) {
                // Saving only after a successful send keeps the old stored name on failure, so the
                // next call compares against it and tries again.
                userNameHelper.saveNameInPreference(userName);
                return true;
            } else {
                return false;
            }
        } else {
            LOG.d("Username hasn't changed.");
            return true;
        }
    }

    @Override
    protected ClassUserNameSpiceResponse executeRequest() throws Exception {
        LOG.v("executeRequest()");
        LOG.e(ClassUserNameSpiceResponse.class.getSimpleName() + " is disabled.");
        // Returns Disabled; the stored userName is not sent from here.
        return new ClassUserNameSpiceResponse(AsyncResponse.Result.Disabled);
    }
}
