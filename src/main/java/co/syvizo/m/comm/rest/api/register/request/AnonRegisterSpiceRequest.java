package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.accounts.events.AccountsEventProvider;
import co.syvizo.m.application.database.exceptions.AlreadyAnonUserInRegister;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.register.response.AnonRegisterSpiceResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

/**
 * Request that this package's CustomLoginSpiceRequest schedules when no local user exists, ahead
 * of its own retry. It reports itself as an ANON registration.
 */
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

        // Finding any user here counts as an inconsistent state. It is thrown rather than answered
        // with a response.
        if(UserUtils.isAnyUser())
        {
            /* Already registered user exists, what happened? */
            throw new AlreadyAnonUserInRegister();
        }

        AccountsEventProvider.get().onFail(RegistrationType.ANON);
        return AnonRegisterSpiceResponse.forError(ServerError.forError(400));
    }

    @Override
    protected RegistrationType getRegistrationType() {
        return RegistrationType.ANON;
    }
}
