/*
 * Asynchronous network request, run at highest priority with timing tracking on, that registers an
 * anonymous user when none exists yet. executeRequest asks UYBUserManager whether any user exists.
 * If none does, it builds a new User and sends a RegisterRequestAnon. On success it stores the
 * returned private key and id, saves the user and sends an AnonRegisterSuccessEvent. The outcome
 * comes back as an AnonRegisterSpiceResponse of type success, fail or not required.
 */
package co.syvizo.m.synchronization.spice;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.application.rest.newauth.api.register.request.RegisterRequestAnon;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.synchronization.events.AnonRegisterSuccessEvent;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class AnonRegisterSpiceRequest extends AsyncNetworkRequest<AnonRegisterSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(AnonRegisterSpiceRequest.class, true);

    public AnonRegisterSpiceRequest() {
        super(AnonRegisterSpiceResponse.class, TrackAsyncTimingDetails.ON, Priority.Highest);
        LOG.d("ctor AnonRegisterSpiceRequest");
    }

    @Override
    protected AnonRegisterSpiceResponse executeRequest() throws Exception {
        LOG.i("executeRequest");
        UYBUserManager userManager = new UYBUserManager();

        // Registration is skipped whenever any user already exists, so a repeat run returns
        // NotRequired instead of registering again.
        if (userManager.isAnyUser() == false) {
            LOG.d("userManager.isAnyUser() == false, trigger register");

            // The start time is taken before the user is built. The reported duration therefore
            // covers user creation, the network call and both database writes.
            final long start                = System.currentTimeMillis();
            User user                       = User.newInstance();
            RegisterRequestAnon registerReq = new RegisterRequestAnon(user);
            RegisterResponse response       = registerReq.send();

            if (response.wasSuccess()) {
                // The key and id from the server are saved first, then the locally built user. Any
                // exception from these calls or from send leaves executeRequest as an exception
                // and does not become an error response.
                RestClientKey restClientKey = new RestClientKey(response.getPrivateKey(), response.getId());
                RestClientKeyDao.createOrUpdate(restClientKey);
                UserDao.updateOrCreate(user);

                AnonRegisterSuccessEvent anonRegisterSuccessEvent = new AnonRegisterSuccessEvent(System.currentTimeMillis() - start);
                anonRegisterSuccessEvent.send();

                LOG.i("response.wasSuccess() | " + response);
                return AnonRegisterSpiceResponse.forSuccess();
            } else {
                LOG.i("response.hasError() | " + response);
                return AnonRegisterSpiceResponse.forError(response);
            }

        } else {
            LOG.d("userManager.isAnyUser() == true, returning forNotRequired");
            return AnonRegisterSpiceResponse.forNotRequired();
        }
    }
}
