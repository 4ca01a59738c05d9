/*
 * Links the device's existing user to a Google account by sending a Google login request that
 * carries the Google id, token and email. On success it saves the returned private key and id as
 * the REST client key, merges the Google fields into the stored user and saves it, and for
 * non-anonymous users schedules a vocabulary knowledge download. Each failure path returns an
 * error response instead of throwing. createNotRequiredResponse supplies the reply for the
 * not-required case.
 */
package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncRequest;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.login.response.LoginResponse;
import co.syvizo.m.comm.rest.api.register.response.GoogleRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class GoogleRegisterSpiceRequest extends BaseRegisterSpiceRequest<GoogleRegisterSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(GoogleRegisterSpiceRequest.class, true);

    private final String googleId;
    private final String googleToken;
    private final String googleEmail;
    private final String name;

    /**
     * Only whether a token was given is logged, never the token itself; the id, email and name are
     * logged as given.
     */
    public GoogleRegisterSpiceRequest(String googleId, String googleToken, String googleEmail, String name) {
        super(GoogleRegisterSpiceResponse.class, TrackAsyncTimingDetails.ON);
        this.googleId = googleId;
        this.googleToken = googleToken;
        this.googleEmail = googleEmail;
        this.name = name;

        LOG.d("ctor GoogleRegisterSpiceRequest");
        LOG.d("googleId: " + googleId);
        LOG.d("googleToken set: " + (googleToken != null));
        LOG.d("googleEmail: " + googleEmail);
        LOG.d("name: " + name);
    }

    @Override
    protected GoogleRegisterSpiceResponse createNotRequiredResponse() {
        return GoogleRegisterSpiceResponse.forNotRequired();
    }

    @Override
    protected GoogleRegisterSpiceResponse executeRequestIfRequired() throws Exception {
        LOG.i("executeRequest");

        // The stored user; if this call throws, the method ends before any network call.
        final User userOrRescheduleAndThrow = getUserOrRescheduleAndThrow();
        // A fresh user holding only the client id and the Google fields is sent with the login and
        // later merged into the stored user through update, so other stored fields are left alone.
        User user = new User(userOrRescheduleAndThrow.getClientId());
        user.setGoogleId(googleId);
        user.setGoogleEmail(googleEmail);
        user.setGoogleAccountName(name);

        final GoogleLoginRequest loginRequest = new GoogleLoginRequest(user, googleId, googleToken, googleEmail);
        final LoginResponse registerResponse = loginRequest.send();

        // A null reply means no response arrived, so it is reported as a network error rather than
        // a server error.
        if (registerResponse == null) {
            return GoogleRegisterSpiceResponse.forError(createNetworkError());
        }

        if (registerResponse.wasSuccess()) {
            LOG.i("onSuccess | registerResponse == " + registerResponse);

            // A reply marked successful but without a private key becomes an error, also attached
            // to registerResponse, and nothing is stored.
            if (registerResponse.hasNoPrivateKey()) {
                ServerError error = new ServerError();
                error.setCode(666);
                error.setMessage("LoginResponse.privateKey == null || empty");
                registerResponse.setError(error);
                return GoogleRegisterSpiceResponse.forError(error);
            }

            // The key and id from the reply become the client key, saved before the user record is
            // touched.
            RestClientKey restClientKey = new RestClientKey(registerResponse.getPrivateKey(), registerResponse.getId());
            RestClientKeyDao.createOrUpdate(restClientKey);

            userOrRescheduleAndThrow.update(user);
            UserDao.updateOrCreate(userOrRescheduleAndThrow);

            // The check runs on the fresh user built above, not on the stored one.
            if (user.isNotAnon()) {
                // Registered users fetch their vocabulary knowledge from the server
                UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());
            }

            return GoogleRegisterSpiceResponse.forSuccess();
        } else {
            // The server's own error is passed on unchanged.
            LOG.e("loginResponse: " + registerResponse);
            return GoogleRegisterSpiceResponse.forError(registerResponse.getError());
        }
    }

    @Override
    protected RegistrationType getRegistrationType() {
        return RegistrationType.GOOGLE;
    }
}
