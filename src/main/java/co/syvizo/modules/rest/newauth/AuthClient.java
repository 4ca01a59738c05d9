/*
 * Runs registration, login and password-reset requests against the server and applies successful
 * results to local storage. Each register or login method builds a temporary User with the stored
 * client id, wraps it in a Request and passes it to execute, which runs it on an AsyncTask. The
 * background step sends the request and retries once on a rejected client id or an invalid
 * certificate. The result comes back on the main thread to an intercepting callback. On success
 * that callback stores the returned key, merges the temporary user into the database user, saves
 * it, starts synchronization, and only then notifies the caller's StatusCallback.
 */
package co.syvizo.modules.rest.newauth;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.R;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.RestClientKey;
import co.syvizo.database.model.User;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.events.AccountMenuEvent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.model.RestClientKeyDao;
import co.syvizo.modules.rest.newauth.api.BasicResponse;
import co.syvizo.modules.rest.newauth.api.Request;
import co.syvizo.modules.rest.newauth.api.RequestIdentifier;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.rest.newauth.api.login.request.LoginCustom;
import co.syvizo.modules.rest.newauth.api.login.request.LoginFacebook;
import co.syvizo.modules.rest.newauth.api.login.request.LoginGoogle;
import co.syvizo.modules.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.modules.rest.newauth.api.register.request.RegisterAnonym;
import co.syvizo.modules.rest.newauth.api.register.request.RegisterCustom;
import co.syvizo.modules.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.modules.rest.newauth.api.reset.request.ResetPassword;
import co.syvizo.modules.synchronization.SynchronizationService;

import java.io.IOException;

public class AuthClient {

    private static final LLog LOG = LLog.getLogger(AuthClient.class);

    private final Context context;
    /**
     * Each register or login call sets this field, and the interceptors read it when the response
     * arrives, so they see whatever the most recent call stored.
     */
    private User currentTemporaryUser;
    /**
     * Either the stored user or an unsaved new instance; its client id seeds each temporary user,
     * and it is saved only after a successful register or login.
     */
    private User databaseUser;

    public interface StatusCallback {

        void onSuccess();

        void onFailure(ServerError error);

    }

    public AuthClient(Context context) {
        this.context = context;
        this.databaseUser = UserDao.tryLoadUser();
        if (databaseUser == null) {
            LOG.i("databaseUser == null, creating new databaseUser");
            // The new instance is not written here; UserDao.updateOrCreate in an interceptor saves
            // it later.
            databaseUser = User.newInstance();
        } else {
            LOG.d("found user in db");
        }

    }

    public void registerAnonym(StatusCallback callback) {
        // Only the client id is copied from the database user into the request's user.
        currentTemporaryUser = new User(databaseUser.getClientId());
        RegisterAnonym registerAnonym = new RegisterAnonym(currentTemporaryUser);
        execute(getInterceptedRegisterResponseCallback(callback), registerAnonym, RequestIdentifier.RegisterAnon);
    }

    public void registerCustom(StatusCallback callback, String email, String password, String fistName, String lastName) {
        this.currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setFirstName(fistName);
        currentTemporaryUser.setLastName(lastName);
        currentTemporaryUser.setEmail(email);
        RegisterCustom registerCustom = new RegisterCustom(currentTemporaryUser, email, password, fistName, lastName);
        execute(getInterceptedRegisterResponseCallback(callback), registerCustom, RequestIdentifier.RegisterCustom);
    }

    public void loginCustom(StatusCallback callback, String email, String password) {
        this.currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setEmail(email);
        LoginCustom loginCustom = new LoginCustom(currentTemporaryUser, email, password);
        execute(getInterceptedLoginResponseCallback(callback), loginCustom, RequestIdentifier.LoginCustom);
    }

    public void loginGoogle(StatusCallback callback, String googleId, String googleToken, String googleEmail) {
        this.currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setGoogleId(googleId);
        currentTemporaryUser.setGoogleEmail(googleEmail);
        LoginGoogle loginGoogle = new LoginGoogle(currentTemporaryUser, googleId, googleToken, googleEmail);
        execute(getInterceptedLoginResponseCallback(callback), loginGoogle, RequestIdentifier.LoginGoogle);
    }

    public void loginFacebook(StatusCallback callback, String facebookId, String facebookToken) {
        this.currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setFacebookId(facebookId);
        currentTemporaryUser.setFacebookAccessToken(facebookToken);
        LoginFacebook loginFacebook = new LoginFacebook(currentTemporaryUser, facebookId, facebookToken);
        execute(getInterceptedLoginResponseCallback(callback), loginFacebook, RequestIdentifier.LoginFacebook);
    }

    /**
     * No temporary user is set, so a successful reset changes no stored data.
     */
    public void resetPassword(StatusCallback callback, String email) {
        ResetPassword resetPassword = new ResetPassword(email);
        execute(getInterceptedResetPasswordResponseCallback(callback), resetPassword, RequestIdentifier.ResetPassword);
    }

    /**
     * Wipes the stored key and user data and starts over with a new user, so the anonymous
     * registration that follows uses that new user's client id.
     */
    public void refreshLogin(StatusCallback statusCallback) {
        RestClientKeyDao.clearRestClientKey();
        UserDao.clearAllUserData();
        this.databaseUser = User.newInstance();
        registerAnonym(statusCallback);
    }

    /**
     * The current databaseUser object itself goes to the task, which clears it if the certificate
     * is rejected.
     */
    private <T extends BasicResponse> void execute(InternStatusCallback<T> callback, Request<T> request, RequestIdentifier identifier) {
        ExecuterTask<T> task = new ExecuterTask<>(callback, request, identifier, this.databaseUser);
        task.execute();
    }

    private InternStatusCallback<BasicResponse> getInterceptedResetPasswordResponseCallback(final StatusCallback callback) {
        return new InternStatusCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(BasicResponse response) {
                // A null response means the task produced none, for example after an I/O failure,
                // so a local network error is reported instead; the other interceptors follow the
                // same rule.
                if (response != null) {
                    callback.onFailure(response.getError());
                } else {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    private InternStatusCallback<RegisterResponse> getInterceptedRegisterResponseCallback(final StatusCallback callback) {
        return new InternStatusCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                LOG.i("Register onRegister " + response);
                // The steps run in order: the key first, then the merged user, then
                // synchronization; the caller is told last, after local state is complete.
                RestClientKey key = new RestClientKey(response.getPrivateKey(), response.getId());

                RestClientKeyDao.createOrUpdate(key);
                databaseUser.update(currentTemporaryUser);
                UserDao.updateOrCreate(databaseUser);
                SynchronizationService.startSynchronizationService(context, true, true, true, true);
                callback.onSuccess();
            }

            @Override
            public void onFailure(RegisterResponse response) {
                LOG.e("Register onFailure " + response);
                if (response != null) {
                    callback.onFailure(response.getError());
                } else {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    private InternStatusCallback<LoginResponse> getInterceptedLoginResponseCallback(final StatusCallback callback) {
        return new InternStatusCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                LOG.i("Login onRegister " + response);
                RestClientKey key = new RestClientKey(response.getPrivateKey(), response.getId());
                LOG.d("RestClient Key: " + key);

                RestClientKeyDao.createOrUpdate(key);
                // Unlike registration, login takes the names from the server response before
                // merging into the database user.
                currentTemporaryUser.setFirstName(response.getFirstName());
                currentTemporaryUser.setLastName(response.getLastName());
                databaseUser.update(currentTemporaryUser);
                UserDao.updateOrCreate(databaseUser);
                SynchronizationService.startSynchronizationService(context, true, true, true, true);
                callback.onSuccess();
            }

            @Override
            public void onFailure(LoginResponse response) {
                LOG.e("Login onFailure " + response);
                if (response != null) {
                    callback.onFailure(response.getError());
                } else {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    /**
     * The login-failed title becomes the message and the no-network text becomes the single
     * detail.
     */
    private ServerError createNetworkError() {
        String errorMesage = context.getString(R.string.s506_market_place_noNetwork_text);
        String errorTitle = context.getString(R.string.s505_login_failed_title);
        ServerError error = new ServerError();
        error.setMessage(errorTitle);
        String[] details = {errorMesage};
        error.setDetails(details);
        return error;
    }

    /**
     * Runs one request off the main thread and delivers its response back on the main thread; it
     * holds the callback, the request, the identifier used for analytics and the user to clear.
     */
    private static class ExecuterTask<T extends BasicResponse> extends AsyncTask<Void, Void, T> {

        private final InternStatusCallback<T> callback;
        private final Request<T> request;
        private final RequestIdentifier identifier;
        private final User databaseUser;

        private ExecuterTask(InternStatusCallback<T> callback, Request<T> request, RequestIdentifier identifier, User databaseUser) {
            this.callback = callback;
            this.request = request;
            this.identifier = identifier;
            this.databaseUser = databaseUser;
        }

        @Override
        protected T doInBackground(Void... params) {
            T response = null;
            try {
                // At most one retry follows, either for a rejected client id or for an invalid
                // certificate.
                response = request.send();
                if (response.hasError() && response.getError().getCode() == 2) { // error code 2: client id was rejected
                    LOG.w("ClientID was rejected -> retry");
                    response = request.retry();
                }
            } catch (IOException e) {
                // After an I/O failure the response stays null, which onPostExecute treats as a
                // failure.
                ExceptionHandler.logException(e);
            } catch (InvalidCertificateException e) {
                try {
                    // The stored key and user data are wiped before retrying, so the retry starts
                    // from cleared local state.
                    RestClientKeyDao.clearRestClientKey();
                    UserDao.clearAllUserData();
                    databaseUser.clear();
                    response = request.retry();
                } catch (IOException e1) {
                    ExceptionHandler.logException(e1);
                } catch (InvalidCertificateException e1) { //if this block was reach the certificate were deleted but again not valid
                    // A second invalid certificate is sent, not only logged, and the response
                    // stays null.
                    ExceptionHandler.logAndSendException(e1);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(T response) {
            // Without a callback the result is dropped; with one, a null or erroneous response is
            // logged to analytics as a failure before onFailure receives it, possibly as null.
            if (callback != null) {
                if (response == null || response.hasError()) {
                    new AccountMenuEvent().logResponseFailure(identifier);
                    callback.onFailure(response);
                } else {
                    new AccountMenuEvent().logResponseSuccess(identifier);
                    callback.onSuccess(response);
                }

            }
        }
    }

    /**
     * Internal callback typed to the response, so the interceptors can read fields such as the
     * private key before reporting to the plain StatusCallback.
     */
    private interface InternStatusCallback<T extends BasicResponse> {
        void onSuccess(T response);

        void onFailure(T response);
    }
}
