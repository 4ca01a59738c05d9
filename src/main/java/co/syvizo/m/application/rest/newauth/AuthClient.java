/*
 * Runs register, login and password-reset requests on an AsyncTask and applies their results to
 * the stored user and rest client key. Each public call builds a request, and register and login
 * first build a temporary User with the stored user's client id. execute then hands the request to
 * an ExecuterTask, whose background step sends it and retries on certain failures. The task passes
 * its result on the main thread to an internal callback. On success that callback persists the
 * private key and user data and schedules sync requests before calling the caller's
 * StatusCallback. currentTemporaryUser is state shared between the request methods and these
 * callbacks.
 */
package co.syvizo.m.application.rest.newauth;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncRequest;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.InvalidCertificateEvent;
import co.syvizo.m.application.rest.RejectedCertificateEvent;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.comm.rest.api.RequestIdentifier;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.application.rest.newauth.api.login.request.LoginFacebook;
import co.syvizo.m.application.rest.newauth.api.login.request.LoginRequestCustom;
import co.syvizo.m.application.rest.newauth.api.login.request.LoginRequestGoogle;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.m.application.rest.newauth.api.register.request.RegisterRequestAnon;
import co.syvizo.m.application.rest.newauth.api.register.request.RegisterRequestCustom;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.application.rest.newauth.api.reset.request.ResetPassword;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.synchronization.spice.sync.requests.BatchSyncRequest;

import java.sql.SQLException;

public class AuthClient {
    private static final LLog LOG = LLogImpl.getLogger(AuthClient.class, true);
    /**
     * Used only to build the localized no-network error.
     */
    private final Context context;
    /**
     * Every register and login call overwrites this, and the callbacks read it when the response
     * arrives, so it holds the user of the latest such call.
     */
    private User currentTemporaryUser;
    /**
     * Loaded once in the constructor or newly created. The background task clears this same object
     * on an invalid certificate, and the temporary user is merged into it on success.
     */
    private User databaseUser;

    public interface StatusCallback {
        void onSuccess();

        void onFailure(ServerError error);
    }

    /**
     * Receives the typed response; onFailure may get null when sending produced no response.
     */
    private interface InternStatusCallback<T extends BasicResponse> {
        void onSuccess(T response);

        void onFailure(T response);
    }

    /**
     * Falls back to a fresh User when none is stored, so later calls can read its client id
     * without a null check.
     */
    public AuthClient(Context context) {
        this.context = context;

        this.databaseUser = UserDao.tryLoadUser();
        if (this.databaseUser == null) {
            LOG.i("databaseUser == null, creating new databaseUser");
            this.databaseUser = User.newInstance();
        } else {
            LOG.d("found user in db");
        }
    }

    /**
     * Names and email are put on the temporary user, so they reach the stored user only after a
     * successful register.
     */
    public void registerCustom(StatusCallback callback, String email, String password, String fistName, String lastName) {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setFirstName(fistName);
        currentTemporaryUser.setLastName(lastName);
        currentTemporaryUser.setEmail(email);
        RegisterRequestCustom registerRequestCustom = new RegisterRequestCustom(currentTemporaryUser, email, password, fistName, lastName);
        execute(getInterceptedRegisterResponseCallback(callback), registerRequestCustom, RequestIdentifier.RegisterCustom);
    }

    /**
     * No name or email is set on the temporary user for an anonymous register.
     */
    public void registerAnonym(StatusCallback callback) {
        currentTemporaryUser = new User(databaseUser.getClientId());
        RegisterRequestAnon registerRequestAnon = new RegisterRequestAnon(currentTemporaryUser);
        execute(getInterceptedRegisterResponseCallback(callback), registerRequestAnon, RequestIdentifier.RegisterAnon);
    }

    /**
     * Wraps the caller's callback: a success without a private key becomes a failure, and a real
     * success stores the key and the user before reporting.
     */
    private InternStatusCallback<RegisterResponse> getInterceptedRegisterResponseCallback(final StatusCallback callback) {
        return new InternStatusCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                LOG.i("Register onRegister " + response);
                if (response.hasNoPrivateKey()) {
                    handleLoginWithoutPrivateKey(response);
                } else {
                    // createOrUpdate replaces any stored key with this one or inserts it.
                    RestClientKey key = new RestClientKey(response.getPrivateKey(), response.getId());
                    RestClientKeyDao.createOrUpdate(key);
                    // The temporary user's values are merged into the stored user before it is
                    // persisted.
                    databaseUser.update(currentTemporaryUser);
                    UserDao.updateOrCreate(databaseUser);
                    // Knowledge down-sync is scheduled only for non-anonymous accounts.
                    if (currentTemporaryUser.isNotAnon()) {
                        UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());
                    }
                    callback.onSuccess();
                }
            }

            // Sets a ServerError with code 666 and a fixed message on the response and routes it
            // through onFailure, so the caller sees an error instead of success.
            private void handleLoginWithoutPrivateKey(RegisterResponse response) {
                ServerError serverError = new ServerError();
                serverError.setCode(666);
                serverError.setMessage("LoginResponse.privateKey == null || empty");
                response.setError(serverError);
                onFailure(response);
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

    /**
     * The title string becomes the message and the no-network text the only detail; no code is
     * set.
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
     * Only the email is set here; first and last names come from the login response.
     */
    public void loginCustom(StatusCallback callback, String email, String password) {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setEmail(email);
        LoginRequestCustom loginRequestCustom = new LoginRequestCustom(currentTemporaryUser, email, password);
        execute(getInterceptedLoginResponseCallback(callback), loginRequestCustom, RequestIdentifier.LoginCustom);
    }

    private InternStatusCallback<LoginResponse> getInterceptedLoginResponseCallback(final StatusCallback callback) {
        return new InternStatusCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                LOG.i("Login onRegister " + response);

                if (response.hasNoPrivateKey()) {
                    handleLoginWithoutPrivateKey(response);
                } else {
                    RestClientKey key = new RestClientKey(response.getPrivateKey(), response.getId());
                    LOG.d("RestClient Key: " + key);
                    RestClientKeyDao.createOrUpdate(key);
                    // Names returned by the server replace what the temporary user held, before
                    // the merge into the stored user.
                    currentTemporaryUser.setFirstName(response.getFirstName());
                    currentTemporaryUser.setLastName(response.getLastName());
                    databaseUser.update(currentTemporaryUser);
                    UserDao.updateOrCreate(databaseUser);
                    // Unlike register, a successful login always schedules both the knowledge
                    // down-sync and a batch sync.
                    UybSpiceManager.schedule(new VocabularyKnowledgeDownSyncRequest());
                    UybSpiceManager.schedule(new BatchSyncRequest());
                    callback.onSuccess();
                }

            }

            private void handleLoginWithoutPrivateKey(LoginResponse response) {
                ServerError serverError = new ServerError();
                serverError.setCode(666);
                serverError.setMessage("LoginResponse.privateKey == null || empty");
                response.setError(serverError);
                onFailure(response);
            }

            @Override
            public void onFailure(LoginResponse response) {
                LOG.e("Todo: Login onFailure " + response);
                if (response != null) {
                    callback.onFailure(response.getError());
                } else {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    /**
     * Google id and email go on the temporary user; the token is only passed in the request.
     */
    public void loginGoogle(StatusCallback callback, String googleId, String googleToken, String googleEmail) {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setGoogleId(googleId);
        currentTemporaryUser.setGoogleEmail(googleEmail);
        LoginRequestGoogle loginRequestGoogle = new LoginRequestGoogle(currentTemporaryUser, googleId, googleToken, googleEmail);
        execute(getInterceptedLoginResponseCallback(callback), loginRequestGoogle, RequestIdentifier.LoginGoogle);
    }

    /**
     * Both the Facebook id and the access token are kept on the temporary user, so they can be
     * merged into the stored user on success.
     */
    public void loginFacebook(StatusCallback callback, String facebookId, String facebookToken) {
        currentTemporaryUser = new User(databaseUser.getClientId());
        currentTemporaryUser.setFacebookId(facebookId);
        currentTemporaryUser.setFacebookAccessToken(facebookToken);
        LoginFacebook loginFacebook = new LoginFacebook(currentTemporaryUser, facebookId, facebookToken);
        execute(getInterceptedLoginResponseCallback(callback), loginFacebook, RequestIdentifier.LoginFacebook);
    }

    /**
     * Does not touch currentTemporaryUser; success and failure are passed straight through.
     */
    public void resetPassword(StatusCallback callback, String email) {
        ResetPassword resetPassword = new ResetPassword(email);
        execute(getInterceptedResetPasswordResponseCallback(callback), resetPassword, RequestIdentifier.ResetPassword);
    }

    private InternStatusCallback<BasicResponse> getInterceptedResetPasswordResponseCallback(final StatusCallback callback) {
        return new InternStatusCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(BasicResponse response) {
                if (response != null) {
                    callback.onFailure(response.getError());
                } else {
                    callback.onFailure(createNetworkError());
                }
            }
        };
    }

    /**
     * Each call starts a new task, and the task gets a reference to the stored user, not a copy.
     */
    private <T extends BasicResponse> void execute(InternStatusCallback<T> callback, Request<T> request, RequestIdentifier identifier) {
        ExecuterTask<T> task = new ExecuterTask<T>(callback, request, identifier, databaseUser);
        task.execute();
    }

    /**
     * Sends the request in the background with retry handling; onPostExecute delivers the result
     * on the main thread.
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
                try {
                    response = request.send();

                    // Error code 2 is handled by reporting the current certificate id and retrying
                    // the same request.
                    if (response.hasError() && response.getError().getCode() == 2) {
                        LOG.w("ClientID was rejected -> retry");

                        try {
                            // The event carries the stored key id, or -1 when no key is stored.
                            new RejectedCertificateEvent(RestClientKeyDao.tryGetCertificateId()).send();
                        } catch (SQLException e) {
                            ExceptionHandler.logAndSendException(e);
                        }

                        response = request.retry();
                    }
                } catch (RestClientSendException e) {
                    // Send exceptions without the invalid-certificate flag end here; onPostExecute
                    // then reports the current response, or null, as a failure.
                    if (e.wasInvalidCertificate()) {
                        try {
                            new InvalidCertificateEvent(RestClientKeyDao.tryGetCertificateId()).send();
                        } catch (Exception ex) {
                            ExceptionHandler.logAndSendException(ex);
                        }

                        // The stored key, all user data and the in-memory user are cleared before
                        // the retry.
                        RestClientKeyDao.clearRestClientKey();
                        UserDao.clearAllUserData();
                        databaseUser.clear();
                        response = request.retry();
                    }
                }
            } catch (RestClientSendException e) {
                // Severity is null unless set, so only exceptions explicitly marked SEND are
                // reported; the rest, such as not-modified responses, are logged as a warning.
                if (e.getSeverity() == RestClientSendException.Severity.SEND) {
                    ExceptionHandler.logAndSendException(e);
                } else {
                    LOG.w("Non critical exception: " + e);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(T response) {
            // A null callback skips both the analytics events and the delivery.
            if (callback != null) {
                // Success requires a non-null response without an error; anything else is logged
                // as a failure and handed to onFailure, possibly as null.
                if (response != null && !response.hasError()) {
                    MenuEvents.get().logResponseSuccess(identifier);
                    callback.onSuccess(response);
                } else {
                    MenuEvents.get().logResponseFailure(identifier);
                    callback.onFailure(response);
                }
            }
        }
    }
}
