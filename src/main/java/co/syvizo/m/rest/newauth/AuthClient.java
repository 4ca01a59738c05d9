/*
 * Runs account actions against the server: anonymous and custom registration, custom, Google and
 * Facebook login, password reset and a full re-login. Each public action builds a temporary User
 * carrying the stored user's client id, wraps it in a request and hands it to an AsyncTask. That
 * task sends in the background and reports back on the UI thread. On success, the intercepting
 * callbacks save the returned private key through RestClientKeyDao, merge the temporary user into
 * the stored one, persist it and start synchronization, then notify the caller. Failures reach the
 * caller as a ServerError, built locally when no response arrived.
 */
package co.syvizo.m.rest.newauth;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.R;
import co.syvizo.a.comm.misc.WishSource;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.events.navigation.MenuAccountsAnalyticsEvent;
import co.syvizo.m.database.dao.UserDao;
import co.syvizo.m.database.model.RestClientKey;
import co.syvizo.m.database.model.User;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.model.RestClientKeyDao;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.Request;
import co.syvizo.m.rest.newauth.api.RequestIdentifier;
import co.syvizo.m.rest.newauth.api.ServerError;
import co.syvizo.m.rest.newauth.api.login.request.LoginFacebook;
import co.syvizo.m.rest.newauth.api.login.request.LoginRequestCustom;
import co.syvizo.m.rest.newauth.api.login.request.LoginRequestGoogle;
import co.syvizo.m.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.m.rest.newauth.api.register.request.RegisterRequestAnon;
import co.syvizo.m.rest.newauth.api.register.request.RegisterRequestCustom;
import co.syvizo.m.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.rest.newauth.api.reset.request.ResetPassword;
import co.syvizo.m.synchronization.misc.SynchronizationService;

public class AuthClient
{

    private static final LLog LOG = LLogImpl.getLogger(AuthClient.class);
    private final Context context;
    /**
     * The stored user, or a fresh one when none exists. Its client id seeds every request, and
     * successful callbacks merge into and persist it.
     */
    private User databaseUser;
    /**
     * Replaced by each action but read by its callback only when the response arrives. Starting an
     * action before an earlier one completes therefore changes which user the earlier callback
     * merges.
     */
    private User currentTemporaryUser;

    /**
     * Caller-facing result; onFailure receives the server's error, or a locally built one when no
     * response was obtained.
     */
    public interface StatusCallback
    {
        void onSuccess();

        void onFailure(ServerError error);
    }

    /**
     * Typed internal callback; onFailure receives null when sending produced no response.
     */
    private interface InternStatusCallback<T extends BasicResponse>
    {
        void onSuccess(T response);

        void onFailure(T response);
    }

    /**
     * A missing stored user is replaced by User.newInstance() in memory only; it is persisted
     * after a successful register or login.
     */
    public AuthClient(Context context)
    {
        this.context = context;

        this.databaseUser = UserDao.tryLoadUser();

        if (databaseUser == null)
        {
            LOG.i("databaseUser == null, creating new databaseUser");
            databaseUser = User.newInstance();
        }
        else
        {
            LOG.d("found user in db");
        }
    }

    /**
     * The temporary user holds the current client id plus the entered names and email. It is
     * merged into the stored user only after a successful response.
     */
    public void registerCustom(StatusCallback callback, String email, String password, String fistName,
                               String lastName)
    {

        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setFirstName(fistName);
        currentTemporaryUser.setLastName(lastName);
        currentTemporaryUser.setEmail(email);

        RegisterRequestCustom registerRequestCustom = new RegisterRequestCustom(currentTemporaryUser, email, password,
                                                                                fistName, lastName);

        execute(this.getInterceptedRegisterResponseCallback(callback), registerRequestCustom, RequestIdentifier
                .RegisterCustom);
    }

    /**
     * Each call starts a new task holding the same databaseUser object, so the task's
     * invalid-certificate path clears that object in place.
     */
    private <T extends BasicResponse> void execute(AuthClient.InternStatusCallback<T> callback, Request<T> request,
                                                   RequestIdentifier identifier)
    {
        ExecuterTask<T> task = new ExecuterTask<>(callback, request, identifier, databaseUser);
        task.execute();
    }


    private static class ExecuterTask<T extends BasicResponse> extends AsyncTask<Void, Void, T>
    {
        private final InternStatusCallback<T> callback;
        private final Request<T> request;
        private final RequestIdentifier identifier;
        private final User databaseUser;

        private ExecuterTask(InternStatusCallback<T> callback, Request<T> request, RequestIdentifier identifier, User
                databaseUser)
        {
            this.callback = callback;
            this.request = request;
            this.identifier = identifier;
            this.databaseUser = databaseUser;
        }

        /**
         * Returns the response, or null when sending failed and no retry succeeded.
         */
        @Override
        protected T doInBackground(Void... params)
        {
            T response = null;
            try
            {
                response = request.send();

                // Error code 2 is treated as a rejected client id and gets exactly one retry,
                // whose response replaces the first whatever its outcome.
                if (response.hasError() && response.getError().getCode() == 2)
                {
                    LOG.w("ClientID was rejected -> retry");
                    response = request.retry();
                }
            }
            catch (RestClientSendException e)
            {

                try
                {
                    // Only a certificate failure triggers recovery: the stored key, user data and
                    // in-memory user are cleared before one retry. Any other send failure leaves
                    // the response null and is not reported here.
                    if (e.wasInvalidCertificate())
                    {
                        RestClientKeyDao.clearRestClientKey();
                        UserDao.clearAllUserData();
                        this.databaseUser.clear();

                        response = request.retry();
                    }
                }
                catch (RestClientSendException e1)
                {


                    // A failed retry is reported only when its severity is SEND; DO_NOT_SEND or a
                    // never-set severity is just logged.
                    if (e1.getSeverity() == RestClientSendException.Severity.SEND)
                    {
                        ExceptionHandler.logAndSendException(e1);
                    }
                    else
                    {
                        LOG.w("Non critical exception: " + e1);
                    }
                }
            }

            return response;
        }

        /**
         * Runs on the UI thread. A null response and a response with an error both count as
         * failure, and each outcome is recorded in analytics before the callback.
         */
        @Override
        protected void onPostExecute(T response)
        {
            if (callback != null)
            {
                if (response == null || response.hasError())
                {
                    MenuAccountsAnalyticsEvent.get().logResponseFailure(identifier);
                    callback.onFailure(response);
                }
                else
                {
                    MenuAccountsAnalyticsEvent.get().logResponseSuccess(identifier);
                    callback.onSuccess(response);
                }
            }
        }
    }

    /**
     * Wraps the caller's callback for register requests so a successful response is persisted
     * before the caller is told.
     */
    private InternStatusCallback<RegisterResponse> getInterceptedRegisterResponseCallback(
            final AuthClient.StatusCallback callback)
    {
        return new AuthClient.InternStatusCallback<RegisterResponse>()
        {
            @Override
            public void onSuccess(RegisterResponse response)
            {
                LOG.i("Register onRegister " + response);

                // A success without a private key is turned into failure code 666, so the caller
                // receives an error instead.
                if (response.hasNoPrivateKey())
                {
                    handleLoginWithoutPrivateKey(response);
                }
                else
                {
                    RestClientKey key = new RestClientKey(response.getPrivateKey(),
                                                          response.getId());

                    // Key first, then user: the stored user takes the temporary user's fields and
                    // is saved.
                    RestClientKeyDao.createOrUpdate(key);
                    databaseUser.update(currentTemporaryUser);
                    UserDao.updateOrCreate(databaseUser);

                    // Anonymous registrations start sync with the knowledge flag false; all others
                    // pass true.
                    boolean syncKnowledge = true;
                    if (currentTemporaryUser.isAnon()) {
                        syncKnowledge = false;
                    }
                    SynchronizationService.startSyncService(context, false, syncKnowledge, false, WishSource.User);
                    callback.onSuccess();
                }
            }

            private void  handleLoginWithoutPrivateKey(RegisterResponse response)
            {
                ServerError serverError = new ServerError();
                serverError.setCode(666);
                serverError.setMessage("LoginResponse.privateKey == null || empty");
                response.setError(serverError);
                onFailure(response);
            }

            @Override
            public void onFailure(RegisterResponse response)
            {
                LOG.e("Register onFailure " + response);

                if (response != null)
                {
                    callback.onFailure(response.getError());
                }
                else
                {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    /**
     * Builds the error for a missing response from string resources: the login-failed title as
     * message and the no-network text as the only detail. No code is set.
     */
    private ServerError createNetworkError()
    {
        String errorMesage = context.getString(R.string.s506_market_place_noNetwork_text);
        String errorTitle = context.getString(R.string.s505_login_failed_title);
        ServerError error = new ServerError();
        error.setMessage(errorTitle);
        String[] details = {errorMesage};
        error.setDetails(details);
        return error;
    }

    public void loginCustom(StatusCallback callback, String email, String password)
    {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setEmail(email);

        LoginRequestCustom loginRequestCustom = new LoginRequestCustom(currentTemporaryUser, email, password);
        execute(this.getInterceptedLoginResponseCallback(callback), loginRequestCustom, RequestIdentifier.LoginCustom);
    }

    private InternStatusCallback<LoginResponse> getInterceptedLoginResponseCallback(final StatusCallback callback)
    {
        return new InternStatusCallback<LoginResponse>()
        {
            @Override
            public void onSuccess(LoginResponse response)
            {
                LOG.i("Login onRegister " + response);

                if (response.hasNoPrivateKey())
                {
                    handleLoginWithoutPrivateKey(response);
                }
                else
                {
                    RestClientKey key = new RestClientKey(response.getPrivateKey(),
                                                          response.getId());

                    LOG.d("RestClient Key id: " + key.getPrivateKeyId());

                    RestClientKeyDao.createOrUpdate(key);
                    // For login the names come from the server response, whereas registration
                    // takes them from the caller.
                    currentTemporaryUser.setFirstName(response.getFirstName());
                    currentTemporaryUser.setLastName(response.getLastName());
                    databaseUser.update(currentTemporaryUser);
                    UserDao.updateOrCreate(databaseUser);
                    // Login always starts sync with all three flags true.
                    SynchronizationService.startSyncService(context, true, true, true, WishSource.User);
                    callback.onSuccess();
                }
            }

            private void handleLoginWithoutPrivateKey(LoginResponse response)
            {
                ServerError serverError = new ServerError();
                serverError.setCode(666);
                serverError.setMessage("LoginResponse.privateKey == null || empty");
                response.setError(serverError);
                onFailure(response);
            }

            @Override
            public void onFailure(LoginResponse response)
            {
                LOG.e("Login onFailure " + response);

                if (response != null)
                {
                    callback.onFailure(response.getError());
                }
                else
                {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    public void loginGoogle(StatusCallback callback, String googleId, String googleToken, String googleEmail)
    {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setGoogleId(googleId);
        currentTemporaryUser.setGoogleEmail(googleEmail);

        LoginRequestGoogle loginRequestGoogle = new LoginRequestGoogle(currentTemporaryUser,
                                                                       googleId,
                                                                       googleToken,
                                                                       googleEmail);
        execute(this.getInterceptedLoginResponseCallback(callback), loginRequestGoogle, RequestIdentifier.LoginGoogle);
    }

    public void loginFacebook(StatusCallback callback, String facebookId, String facebookToken)
    {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setFacebookId(facebookId);
        currentTemporaryUser.setFacebookAccessToken(facebookToken);

        LoginFacebook loginFacebook = new LoginFacebook(currentTemporaryUser, facebookId, facebookToken);
        execute(this.getInterceptedLoginResponseCallback(callback), loginFacebook, RequestIdentifier.LoginFacebook);
    }

    public void resetPassword(AuthClient.StatusCallback callback, String email)
    {
        ResetPassword resetPassword = new ResetPassword(email);
        execute(this.getInterceptedResetPasswordResponseCallback(callback), resetPassword, RequestIdentifier
                .ResetPassword);
    }

    /**
     * Password reset stores nothing on success and only notifies the caller.
     */
    private InternStatusCallback<BasicResponse> getInterceptedResetPasswordResponseCallback(
            final AuthClient.StatusCallback callback)
    {
        return new AuthClient.InternStatusCallback<BasicResponse>()
        {
            @Override
            public void onSuccess(BasicResponse response)
            {
                callback.onSuccess();
            }

            @Override
            public void onFailure(BasicResponse response)
            {
                if (response != null)
                {
                    callback.onFailure(response.getError());
                }
                else
                {
                    callback.onFailure(createNetworkError());
                }
            }
        };

    }

    /**
     * Drops the stored key and all user data and starts from a new User.newInstance() object, so
     * the anonymous registration that follows uses that object's client id.
     */
    public void refreshLogin(StatusCallback statusCallback)
    {
        RestClientKeyDao.clearRestClientKey();
        UserDao.clearAllUserData();
        this.databaseUser = User.newInstance();
        this.registerAnonym(statusCallback);
    }

    public void registerAnonym(AuthClient.StatusCallback callback)
    {
        currentTemporaryUser = new User(databaseUser.getClientId());

        RegisterRequestAnon registerRequestAnon = new RegisterRequestAnon(currentTemporaryUser);
        execute(this.getInterceptedRegisterResponseCallback(callback), registerRequestAnon, RequestIdentifier
                .RegisterAnon);
    }
}
