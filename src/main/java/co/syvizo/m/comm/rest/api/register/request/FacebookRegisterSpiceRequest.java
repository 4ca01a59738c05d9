/*
 * Signs the current client in with a Facebook id and token, as a scheduled background request. The
 * stored user comes from getUserOrRescheduleAndThrow, and a copy with the client id and the
 * Facebook fields is sent through FacebookLoginRequest. On a success with a private key, the key
 * and returned id are stored, the copy is merged into the stored user and saved, and a knowledge
 * down-sync is scheduled. A null, failed or keyless response becomes a
 * FacebookRegisterSpiceResponse error, and a null response gets the network error.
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
import co.syvizo.m.comm.rest.api.register.response.FacebookRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class FacebookRegisterSpiceRequest extends BaseRegisterSpiceRequest<FacebookRegisterSpiceResponse>
{

    private final static LLog LOG = LLogImpl.getLogger(FacebookRegisterSpiceRequest.class, true);

    /**
     * Set by the caller and never changed; both values go into the temporary user and the login
     * request.
     */
    private final String facebookId;
    private final String facebookToken;

    public FacebookRegisterSpiceRequest(String facebookId, String facebookToken)
    {
        super(FacebookRegisterSpiceResponse.class, TrackAsyncTimingDetails.ON);
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;

        LOG.d("ctor GoogleRegisterSpiceRequest");
        LOG.d("facebookId: " + facebookId);
        // Only whether a token is present is logged, not its value.
        LOG.d("facebookToken present: " + (facebookToken != null));
    }

    @Override
    protected FacebookRegisterSpiceResponse createNotRequiredResponse() {
        return FacebookRegisterSpiceResponse.forNotRequired();
    }

    @Override
    protected FacebookRegisterSpiceResponse executeRequestIfRequired() throws Exception
    {
        LOG.i("executeRequest");

        // Try to load existing user
        User oldTemporaryUser = getUserOrRescheduleAndThrow();

        // Only the copy goes to the server; the stored user is left as is unless the login
        // succeeds with a key.
        User currentTemporaryUser = new User(oldTemporaryUser.getClientId());
        currentTemporaryUser.setFacebookId(this.facebookId);
        currentTemporaryUser.setFacebookAccessToken(this.facebookToken);

        LOG.d("currentTemporaryUser: " + currentTemporaryUser);

        FacebookLoginRequest facebookLoginRequest = new FacebookLoginRequest(currentTemporaryUser, this.facebookId, this.facebookToken);
        LoginResponse loginResponse = facebookLoginRequest.send();

        if (loginResponse == null)
        {
            return FacebookRegisterSpiceResponse.forError(createNetworkError());
        }

        if (loginResponse.wasSuccess())
        {
            LOG.i("onSuccess | registerResponse == " + loginResponse);
            // A success without a key is reported as an error with the same fixed code and message
            // the other register requests use; nothing is stored.
            if (loginResponse.hasNoPrivateKey())
            {
                ServerError error = new ServerError();
                error.setCode(666);
                error.setMessage("LoginResponse.privateKey == null || empty");
                loginResponse.setError(error);

                return FacebookRegisterSpiceResponse.forError(error);
            }

            RestClientKeyDao.createOrUpdate(new RestClientKey(loginResponse.getPrivateKey(), loginResponse.getId()));
            oldTemporaryUser.update(currentTemporaryUser);
            UserDao.updateOrCreate(oldTemporaryUser);
            // Unlike the custom register path, the down-sync here is scheduled without an
            // anonymity check.
            UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());

            return FacebookRegisterSpiceResponse.forSuccess();
        }
        else
        {
            LOG.e("loginResponse: " + loginResponse);
            // The full response is logged before its server error is passed on.
            return FacebookRegisterSpiceResponse.forError(loginResponse.getError());
        }
    }

    @Override
    protected RegistrationType getRegistrationType()
    {
        return RegistrationType.FACEBOOK;
    }

}
