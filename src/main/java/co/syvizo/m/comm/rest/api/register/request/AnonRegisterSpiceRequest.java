/*
 * Creates the local anonymous user as a scheduled background request. executeRequestIfRequired
 * stops if a user already exists. Otherwise it sends an AnonRegisterRequest for a new User, and
 * only on a success that carries a private key does it store the key with the returned id, save
 * the user and fire the accounts success event. Any other response fires the fail event and
 * reports a fixed error.
 */
package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.accounts.events.AccountsEventProvider;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.exceptions.AlreadyAnonUserInRegister;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.comm.rest.api.register.response.AnonRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class AnonRegisterSpiceRequest extends BaseRegisterSpiceRequest<AnonRegisterSpiceResponse>
{

    private final static LLog LOG = LLogImpl.getLogger(AnonRegisterSpiceRequest.class, true);

    public AnonRegisterSpiceRequest()
    {
        super(AnonRegisterSpiceResponse.class, TrackAsyncTimingDetails.ON);

        LOG.d("ctor AnonRegisterSpiceRequest");
    }

    @Override
    protected AnonRegisterSpiceResponse createNotRequiredResponse() {
        return AnonRegisterSpiceResponse.forNotRequired();
    }

    @Override
    protected AnonRegisterSpiceResponse executeRequestIfRequired() throws Exception
    {
        LOG.i("executeRequest");

        // If any user is already stored, the run stops with AlreadyAnonUserInRegister, so this
        // request never replaces an existing user.
        if(UserUtils.isAnyUser())
        {
            /* Already registered user exists, what happened? */
            throw new AlreadyAnonUserInRegister();
        }

        // A new anonymous user is kept only once the server returned its id and private key.
        User user = User.newInstance();
        RegisterResponse response = new AnonRegisterRequest(user).send();
        if (response.wasSuccess() && !response.hasNoPrivateKey())
        {
            // The key is saved before the user, and the success event fires only after both are
            // stored.
            RestClientKeyDao.createOrUpdate(new RestClientKey(response.getPrivateKey(), response.getId()));
            UserDao.updateOrCreate(user);
            AccountsEventProvider.get().onSuccess(RegistrationType.ANON);
            return AnonRegisterSpiceResponse.forSuccess();
        }

        // Reached both for a failed response and for a success without a private key; both report
        // ServerError.forError(400) instead of the server's own error.
        AccountsEventProvider.get().onFail(RegistrationType.ANON);
        return AnonRegisterSpiceResponse.forError(ServerError.forError(400));
    }

    @Override
    protected RegistrationType getRegistrationType() {
        return RegistrationType.ANON;
    }
}
