/*
 * Registers the current client as a named account with email and password, as a scheduled
 * background request. It gets the stored user from getUserOrRescheduleAndThrow and sends a
 * CustomRegisterRequest built on a copy that holds the client id and the new name and email. On a
 * success with a private key, it stores the key with the returned id, merges the copy into the
 * stored user and saves it. A knowledge down-sync is scheduled only when the copy is not
 * anonymous. A null, failed or keyless response ends in CustomRegisterSpiceResponse.forError.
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
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.comm.rest.api.register.response.CustomRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class CustomRegisterSpiceRequest extends BaseRegisterSpiceRequest<CustomRegisterSpiceResponse>
{

    private final static LLog LOG = LLogImpl.getLogger(CustomRegisterSpiceRequest.class, true);

    /**
     * Form input from the caller; it is copied into the temporary user and also passed separately
     * to CustomRegisterRequest.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String password;

    public CustomRegisterSpiceRequest(String firstName, String lastName, String email, String password)
    {
        super(CustomRegisterSpiceResponse.class, TrackAsyncTimingDetails.ON);

        LOG.d("ctor CustomRegisterSpiceRequest");

        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }

    @Override
    protected CustomRegisterSpiceResponse createNotRequiredResponse() {
        return CustomRegisterSpiceResponse.forNotRequired();
    }


    @Override
    protected CustomRegisterSpiceResponse executeRequestIfRequired() throws Exception
    {
        LOG.i("executeRequest");

        // Any exception from this call ends the run before a network request is made.
        User oldTemporaryUser = getUserOrRescheduleAndThrow();

        // Create new temporary user from old one
        User currentTemporaryUser = new User(oldTemporaryUser.getClientId());
        currentTemporaryUser.setFirstName(this.firstName);
        currentTemporaryUser.setLastName(this.lastName);
        currentTemporaryUser.setEmail(this.email);
        LOG.d("currentTemporaryUser: " + currentTemporaryUser);


        CustomRegisterRequest customRegisterRequest = new CustomRegisterRequest(currentTemporaryUser, this.email, this.password, this.firstName, this.lastName);
        LOG.v("executing customRegisterRequest: " + customRegisterRequest);
        RegisterResponse loginResponse = customRegisterRequest.send();

        // A null result means no response arrived and is mapped to the base class's network error.
        if (loginResponse == null)
        {
            return CustomRegisterSpiceResponse.forError(createNetworkError());
        }

        if (loginResponse.wasSuccess())
        {
            LOG.i("onSuccess | loginResponse == " + loginResponse);
            // A success without a private key is still reported as a failure, with a fixed code
            // and message; the key and user are not stored.
            if (loginResponse.hasNoPrivateKey())
            {
                ServerError error = new ServerError();
                error.setCode(666);
                error.setMessage("LoginResponse.privateKey == null || empty");
                loginResponse.setError(error);

                return CustomRegisterSpiceResponse.forError(error);
            }

            RestClientKeyDao.createOrUpdate(new RestClientKey(loginResponse.getPrivateKey(), loginResponse.getId()));
            // The stored user takes in the copy through update and is then saved, so the saved
            // object is the one loaded at the start.
            oldTemporaryUser.update(currentTemporaryUser);
            UserDao.updateOrCreate(oldTemporaryUser);

            // The anonymity check is made on the copy, not on the merged stored user.
            if(currentTemporaryUser.isNotAnon())
            {
                UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());
            }

            return CustomRegisterSpiceResponse.forSuccess();
        }
        else
        {
            // The server's error is passed through as is.
            return CustomRegisterSpiceResponse.forError(loginResponse.getError());
        }
    }

    @Override
    protected RegistrationType getRegistrationType()
    {
        return RegistrationType.CUSTOM;
    }
}
