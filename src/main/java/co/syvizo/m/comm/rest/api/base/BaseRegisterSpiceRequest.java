/*
 * Runs one registration attempt as a highest-priority async network request with an expected
 * duration of 20 seconds. executeRequest first asks UserUtils whether the user already holds the
 * subclass's registration type. If so, it returns the subclass's not-required response and makes
 * no server call; otherwise it delegates to executeRequestIfRequired and reports the outcome
 * through events. Subclasses supply the three abstract hooks and can use
 * getUserOrRescheduleAndThrow to get the stored user.
 */
package co.syvizo.m.comm.rest.api.base;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.exceptions.NoAnonUserInRegister;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.register.request.AnonRegisterSpiceRequest;
import co.syvizo.m.comm.rest.events.RegisterFailedEvent;
import co.syvizo.m.comm.rest.events.RegisterNoSuccessEvent;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public abstract class BaseRegisterSpiceRequest<R extends BaseRegisterSpiceResponse> extends AsyncNetworkRequest<R> {

    private final static LLog LOG = LLogImpl.getLogger(BaseRegisterSpiceRequest.class, true);

    protected BaseRegisterSpiceRequest(Class<R> clazz, TrackAsyncTimingDetails timingDetails) {
        super(clazz, timingDetails, Priority.Highest);
    }

    protected abstract R createNotRequiredResponse();
    protected abstract R executeRequestIfRequired() throws Exception;
    protected abstract RegistrationType getRegistrationType();

    /**
     * This will load user from currently logged in user
     * Or schedule AnonRegisterSpiceRequest if no user is present.
     * Will also reschedule the current request.
     *
     * @return The current user
     * @throws Exception If no user is present
     */
    protected User getUserOrRescheduleAndThrow() throws Exception {
        // Schedules anonymous registration and then this same request again before throwing. When
        // this is reached through executeRequestIfRequired, executeRequest catches the thrown
        // exception, sends RegisterFailedEvent and rethrows it.
        User user = UserDao.tryLoadUser();
        if (user == null) {
            UybSpiceManager.schedule(new AnonRegisterSpiceRequest());
            UybSpiceManager.schedule(this);
            throw new NoAnonUserInRegister();
        }
        else {
            return user;
        }
    }

    @Override
    public long getExpectedDuration() {
        // The value is in milliseconds, so 20 * 1000 is 20 seconds.
        return 20 * 1000;
    }

    @Override
    protected R executeRequest() throws Exception {
        if (UserUtils.isRegistered(getRegistrationType())) {
            LOG.v("UserUtils.isRegistered(" + getRegistrationType() + ") == true");
            return createNotRequiredResponse();
        }
        else {
            LOG.d("executeRequest() - no user found for type: " + getRegistrationType() + " | will hand over to executeRequestIfRequired()");

            try {
                R response = executeRequestIfRequired();

                // A response that arrives but does not succeed is still returned to the caller,
                // with only a RegisterNoSuccessEvent sent. A thrown exception instead sends
                // RegisterFailedEvent and propagates unchanged.
                if (! response.wasSuccess()) {
                    LOG.w("response.wasSuccess() == FALSE: " + response);
                    new RegisterNoSuccessEvent(getRegistrationType(), response).send();
                }

                return response;
            }
            catch (Exception e) {
                new RegisterFailedEvent(getRegistrationType(), e).send();
                throw e;
            }
        }
    }
}
