/*
 * Logs an already stored client in with an email and password, as a scheduled background request
 * built on BaseRegisterSpiceRequest. executeRequestIfRequired loads the stored user and sends a
 * CustomLoginRequest that carries the user's client id. If the server answers with success and a
 * private key, it stores the key with the returned id, copies the email into the stored user and
 * schedules the follow-up sync requests. If no user is stored, it queues an anonymous registration
 * and then itself again, and throws, so the login runs a second time after registration. Every
 * outcome goes back through the CustomLoginSpiceResponse factories.
 */
package co.syvizo.m.comm.rest.api.login.request;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncRequest;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.exceptions.NoAnonUserInRegister;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.login.response.CustomLoginSpiceResponse;
import co.syvizo.m.comm.rest.api.login.response.LoginResponse;
import co.syvizo.m.comm.rest.api.register.request.AnonRegisterSpiceRequest;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;

public class CustomLoginSpiceRequest extends BaseRegisterSpiceRequest<CustomLoginSpiceResponse>
{

    private final static LLog LOG = LLogImpl.getLogger(CustomLoginSpiceRequest.class, true);

    /**
     * Credentials from the caller, passed unchanged to CustomLoginRequest; the email is also
     * written into the temporary user.
     */
    private final String email;
    private final String password;

    public CustomLoginSpiceRequest(String email, String password)
    {
        // Gives the base class the response type and turns async timing tracking on.
        super(CustomLoginSpiceResponse.class, TrackAsyncTimingDetails.ON);

        LOG.d("ctor CustomLoginSpiceRequest");

        this.email = email;
        this.password = password;
    }

    @Override
    protected CustomLoginSpiceResponse createNotRequiredResponse() {
        return CustomLoginSpiceResponse.forNotRequired();
    }

    @Override
    protected CustomLoginSpiceResponse executeRequestIfRequired() throws Exception
    {
        LOG.i("executeRequest");

        User loadUser = UserDao.tryLoadUser();

        if (loadUser != null)
        {
            // A new User that holds only the stored client id and the new email is sent to the
            // server; the stored user is not changed unless the login succeeds with a key.
            User currentTemporaryUser = new User(loadUser.getClientId());
            currentTemporaryUser.setEmail(this.email);
            LOG.d("loginCustom == " + currentTemporaryUser);

            LoginResponse loginResponse = new CustomLoginRequest(currentTemporaryUser, email, password).send();

            // A null response is reported with the base class's network error, not as a server
            // error.
            if (loginResponse == null)
            {
                return CustomLoginSpiceResponse.forError(createNetworkError());
            }

            if (loginResponse.wasSuccess())
            {
                LOG.i("Register onSuccess " + loginResponse);

                // A success without a private key still counts as a failure, with a fixed code and
                // message that are also set on the response; nothing is stored in that case.
                if (loginResponse.hasNoPrivateKey())
                {
                    ServerError error = new ServerError();
                    error.setCode(666);
                    error.setMessage("LoginResponse.privateKey == null || empty");
                    loginResponse.setError(error);

                    return CustomLoginSpiceResponse.forError(error);
                }
                else
                {
                    // The key and the user are both saved before any sync request is scheduled.
                    RestClientKeyDao.createOrUpdate(new RestClientKey(loginResponse.getPrivateKey(), loginResponse.getId()));

                    // Temporary user should be replaced with the new remote user. Just store this one
                    loadUser.update(currentTemporaryUser);

                    UserDao.updateOrCreate(loadUser);

                    // Synchronize knowledge for user in both cases!

                    if (currentTemporaryUser.isNotAnon())
                    {
                        UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());
                    }

                    UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());
                    UybSpiceManager.schedule(new BatchSyncRequest());
                    UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

                    return CustomLoginSpiceResponse.forSuccess();
                }

            }
            else
            {
                // The whole response is logged, and its own server error is passed on unchanged.
                LOG.e("loginResponse: " + loginResponse);
                return CustomLoginSpiceResponse.forError(loginResponse.getError());
            }
        }
        else
        {
            // Fire up anon register request and RETRY THIS
            AnonRegisterSpiceRequest anonRegisterSpiceRequest = new AnonRegisterSpiceRequest();
            // The anonymous registration is queued before this same request is queued again;
            // throwing NoAnonUserInRegister then ends the current attempt without a response.
            UybSpiceManager.schedule(anonRegisterSpiceRequest);

            // Retry current request, but with already registered user
            UybSpiceManager.schedule(this);

            throw new NoAnonUserInRegister();
        }
    }

    @Override
    protected RegistrationType getRegistrationType()
    {
        return RegistrationType.CUSTOM;
    }
}
