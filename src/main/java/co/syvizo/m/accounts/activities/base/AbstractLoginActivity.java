/*
 * Signs a user in through Google Plus, Facebook or an email dialog and reports the outcome to an
 * AuthStatusCallback. For Google, onStart connects a GoogleApiClient, failures are stored, and
 * once loginGoogle sets googleLoginClicked they are resolved through screens whose results return
 * via onActivityResult and trigger a reconnect, until onConnected starts GoogleRegistrationTask to
 * fetch an OAuth token off the main thread and schedule server registration. For Facebook, a
 * LoginManager callback runs a Graph me-request whose profile FacebookRegistrationCallback sends
 * to the server. Each callback's waitForSpiceServerRequests decides whether success is reported at
 * login time or after the server replies.
 */
package co.syvizo.m.accounts.activities.base;

import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.accounts.data.RegisterResult;
import co.syvizo.m.accounts.dialogs.EmailLoginDialog;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.register.request.FacebookRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.register.request.GoogleRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.register.response.FacebookRegisterSpiceResponse;
import co.syvizo.m.comm.rest.api.register.response.GoogleRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.internal.model.people.PersonEntity;
import com.google.android.gms.plus.model.people.Person;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.apache.commons.lang3.NotImplementedException;
import org.json.JSONObject;

/**
 * Subclasses pass name and activity id through to UybAppCompatActivity; the login methods rely on
 * onCreate having built mGoogleApiClient and facebookCallbackManager, so they may only be called
 * after onCreate.
 */
@Deprecated
public abstract class AbstractLoginActivity extends UybAppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final LLog LOG = LLogImpl.getLogger(AbstractLoginActivity.class, true);

    // GOOGLE
    private static final int                 RC_SIGN_IN                   = 3;
    /**
     * Request code for the Google permission screen opened from the background task's
     * UserRecoverableAuthException handler; onActivityResult reconnects on RESULT_OK and reports
     * failure otherwise.
     */
    private static final int                 AUTH_REQUIRED_REQUEST_CODE   = 4;
    /**
     * Request code handed to the Play Services error dialog shown when a connection failure has no
     * resolution; onActivityResult has no branch for it, so its result only reaches the Facebook
     * callback manager.
     */
    private static final int                 GOOGLE_RESOLVED_CODE         = 5;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; every Google path reads
     * it.
     */
    private              GoogleApiClient     mGoogleApiClient             ;
    /**
     * Set by loginGoogle when the connection must be resolved first; while true,
     * onConnectionFailed keeps resolving and onConnected sends the login to the server, after
     * which it is cleared. Also cleared when a resolution or permission screen returns without
     * RESULT_OK.
     */
    private              boolean             googleLoginClicked           ;
    /**
     * True while a resolution or permission screen is open; it keeps onConnectionFailed from
     * overwriting mConnectionResult or starting a second resolution, and makes
     * sendGoogleLoginToServer refuse to run.
     */
    private              boolean             mIntentInProgress            ;
    /**
     * Last failure seen by onConnectionFailed outside an open screen; resolveSignInError reads it
     * without a null check, so that path needs onConnectionFailed to have run first.
     */
    private              ConnectionResult    mConnectionResult            ;
    /**
     * Created in onCreate; onActivityResult forwards every result to it so the LoginManager
     * callback registered in loginFacebook receives the Facebook login outcome.
     */
    private              CallbackManager     facebookCallbackManager      ;
    /**
     * Callback from the latest loginFacebook call; the login callback and
     * sendFacebookLoginToServer read this field at event time, so a newer call redirects reports
     * for pending events.
     */
    private              AuthStatusCallback semperFacebookCallback;
    /**
     * Callback from the latest loginGoogle call; resolveSignInError sets it to null after
     * reporting a failure, and sendGoogleLoginToServer only logs a warning while it is null.
     */
    private              AuthStatusCallback semperGoogleCallback;

    public AbstractLoginActivity(String name, @Nullable ActivityIdentifier activityId) {
        super(name, activityId);
    }

    // ##################################################### GOOGLE #####################################################

    /**
     * Method to resolve any signin errors
     */
    private void resolveSignInError() {
        // With a resolution, the resolution screen is started and its result comes back to
        // onActivityResult under RC_SIGN_IN.
        if (mConnectionResult.hasResolution()) {
            try {
                // Set before launching so that onConnectionFailed calls arriving meanwhile neither
                // overwrite mConnectionResult nor start another resolution.
                mIntentInProgress = true;
                startIntentSenderForResult(mConnectionResult.getResolution().getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the pending intent can no longer be sent, the flag is reset and a new connect
                // is started, which reports again through onConnected or onConnectionFailed.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        } else {
            // Without a resolution no screen can fix the failure here, so the error code is logged
            // and sent as an exception.
            String errorMessage = "google connection has error, but no resolution. error code: " + mConnectionResult.getErrorCode();
            LOG.e(errorMessage);
            ExceptionHandler.logAndSendException(new IllegalStateException(errorMessage));

            // Only while a Google login is pending: the Play Services error dialog is shown, the
            // failure is reported once, and the callback is dropped so later failures are not
            // reported to it again.
            if (semperGoogleCallback != null) {
                GooglePlayServicesUtil.showErrorDialogFragment(mConnectionResult.getErrorCode(), this, GOOGLE_RESOLVED_CODE);
                semperGoogleCallback.onFailure(null);
                semperGoogleCallback = null;
            }
        }
    }

    /**
     * Background task to retrieve OAuth Token & Send to Server
     */
    private static class GoogleRegistrationTask extends AsyncTask<Void, Void, RegisterResult> implements RequestListener<GoogleRegisterSpiceResponse> {

        /**
         * Holds the result for error paths; doInBackground replaces it and returns it on every
         * non-null path, so onPostExecute's check of this field and of registerResult see the same
         * object.
         */
        private       RegisterResult              response                  = new RegisterResult();
        private final GoogleApiClient mGoogleApiClient           ;

        /**
         * Strong reference used for getToken and for opening the permission screen; cleared once a
         * token is obtained so the task no longer holds the activity during scheduling.
         */
        private       AbstractLoginActivity loginActivity        ;
        /**
         * Held weakly so a caller that has gone away can be collected; each report first checks
         * that the callback is still reachable.
         */
        private final WeakReference<AuthStatusCallback>               weakStatusCallback        ;

        private GoogleRegistrationTask(AbstractLoginActivity loginActivity, GoogleApiClient mGoogleApiClient, AuthStatusCallback statusCallback) {
            this.mGoogleApiClient = mGoogleApiClient;
            this.loginActivity = loginActivity;
            this.weakStatusCallback = new WeakReference<AuthStatusCallback>(statusCallback);
        }

        /**
         * Returns the signed-in account name, or the placeholder "ERROR" when Plus throws; being
         * non-null, that placeholder lets doInBackground continue to getToken.
         */
        private String getAccountName() {
            try {
                return Plus.AccountApi.getAccountName(mGoogleApiClient);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                return "ERROR";
            }
        }

        /**
         * Returns the current Plus person, or an empty PersonEntity when Plus throws; a null
         * return from Plus passes through and doInBackground treats it as a failure.
         */
        private Person getPerson() {
            try {
                return Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                return new PersonEntity();
            }
        }

        /**
         * Runs off the main thread and returns null once the server request is scheduled, or a
         * RegisterResult for an error found before that; the server's answer arrives later through
         * onRequestSuccess or onRequestFailure. For example, a UserRecoverableAuthException from
         * getToken opens the permission screen and returns a result built with code 2.
         */
        @Override
        protected RegisterResult doInBackground(Void... arg0) {
            /**
             * Step 1 check own requirements, like is there an account and person
             */
            String[] scopes = {"profile", "https://www.googleapis.com/auth/plus.login"};
            String account_name = getAccountName();
            Person person = getPerson();

            /**
             * Step 2: Check for playStore account and person
             */
            if (account_name == null || person == null) {
                // Code 1 is the value used here and in the IOException and GoogleAuthException
                // branches below.
                response = new RegisterResult(1);
                return response;
            }

            /**
             * Step 3: Account and person is there, let's register at server
             */
            String google_user_id = person.getId();
            try {
                String token = GoogleAuthUtil.getToken(
                        loginActivity,
                        account_name,
                        "oauth2:" + TextUtils.join(" ", scopes)
                );

                LOG.d("Google: All permissions granted. Register complete.");

                // From here on loginActivity is null, so nothing after this line may use it; the
                // catch blocks below only run for exceptions thrown by getToken, while it is still
                // set.
                loginActivity = null;
                AuthStatusCallback callback = weakStatusCallback.get();
                // Callers that do not wait for the server get onSuccess now, before registration
                // is even scheduled; for them the server replies in onRequestSuccess and
                // onRequestFailure are ignored.
                if (callback != null && callback.waitForSpiceServerRequests() == false) {
                    LOG.i("AuthStatusCallback.waitForSpiceServerRequests == false, call onSuccess immediatly");
                    callback.onSuccess();
                }

                String display_name = person.getDisplayName();
                LOG.v("person: " + person);

                // The task itself is the listener, so the outcome reaches the weak callback
                // through onRequestSuccess or onRequestFailure rather than through onPostExecute.
                UybSpiceManager.schedule(
                        new GoogleRegisterSpiceRequest(google_user_id, token, account_name, display_name),
                        this
                );

                // Purchase sync is scheduled without a listener, whatever the registration's
                // outcome.
                UybSpiceManager.schedule(
                        new PaymentPurchaseSyncRequest()
                );

                /**
                 * Success
                 */
                return null;

            } catch (IOException transientEx) {
                // Network failure while fetching the token; reported and turned into a result for
                // onPostExecute.
                ExceptionHandler.logAndSendException(transientEx);
                response = new RegisterResult(1);

            } catch (UserRecoverableAuthException e) {
                // Marks a screen as open so onConnectionFailed and sendGoogleLoginToServer hold
                // off, then opens the permission screen, whose result returns to onActivityResult
                // under AUTH_REQUIRED_REQUEST_CODE.
                loginActivity.mIntentInProgress = true;
                loginActivity.startActivityForResult(e.getIntent(), AUTH_REQUIRED_REQUEST_CODE);
                // Logged but not sent, unlike the IOException and GoogleAuthException branches.
                ExceptionHandler.logException(e);
                response = new RegisterResult(2);

                //The user will be asked for App Permissions
            } catch (GoogleAuthException e) {
                ExceptionHandler.logAndSendException(e);
                response = new RegisterResult(1);
                //some other error happened
            }

            LOG.v("response: " + response);
            return response;
        }

        /**
         * After done with background process
         *
         * @param registerResult
         */
        @Override
        protected void onPostExecute(RegisterResult registerResult) {
            LOG.i("onPostExecute() | registerResult == " + registerResult);

            // Null means the server request was scheduled and its outcome comes through the
            // RequestListener methods, so nothing is reported here.
            if (registerResult == null) {
                LOG.v("onPostExecute with NULL is expected behavior if request was scheduled normally");
                return;
            }

            AuthStatusCallback statusCallback = weakStatusCallback.get();
            // Errors found before the server request are reported to every callback, waiting or
            // not.
            if (statusCallback == null) {
                LOG.d("onPostExecute with AuthStatusCall == null, return");
                return;
            }

            if (registerResult.isSuccess()) {
                statusCallback.onSuccess();
            } else {

                // A handled error returns without any callback, so the caller hears nothing more
                // for this attempt.
                if (response.isHandledError()) {
                    // error already handled, nothing to report
                    return;
                }

                // Passes the result's server error when it has one, otherwise null, the same null
                // the activity's Google paths use for a failure without details.
                if (registerResult.hasErrorReason()) {
                    ServerError serverError = registerResult.getServerError();
                    statusCallback.onFailure(serverError);
                } else {
                    statusCallback.onFailure(null);
                }
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only callers that wait for the server hear about it here; the SpiceException is
            // converted into a ServerError for them.
            LOG.d("GoogleRegistrationTask.onRequestFailure()");

            AuthStatusCallback callback = weakStatusCallback.get();
            if (callback != null && callback.waitForSpiceServerRequests() == true) {
                ServerError serverError = ServerError.forSpiceException(spiceException);
                callback.onFailure(serverError);
            }
        }

        @Override
        public void onRequestSuccess(GoogleRegisterSpiceResponse googleRegisterSpiceResponse) {
            LOG.d("GoogleRegistrationTask.onRequestSuccess()");

            AuthStatusCallback callback = weakStatusCallback.get();

            // wasSuccess carries the server's verdict; a reply that arrives but reports failure is
            // passed on as a failure with its ServerError.
            if (googleRegisterSpiceResponse.wasSuccess()) {
                if (callback != null && callback.waitForSpiceServerRequests() == true) {
                    callback.onSuccess();
                }
            } else {
                ServerError serverError = googleRegisterSpiceResponse.getServerError();

                // An unauthorized reply is additionally sent as an exception; no token is cleared
                // here.
                if (serverError != null && serverError.getCode() == ServerError.THE_REQUEST_DID_NOT_AUTHORIZE) {
                    ExceptionHandler.logAndSendException(new NotImplementedException("Clearing google token missing"));
                }

                // serverError may be null here and is passed on as it is.
                if (callback != null && callback.waitForSpiceServerRequests() == true) {
                    callback.onFailure(serverError);
                }
            }
        }
    }

    /**
     * Sends the forwarded login events to the server
     */
    private void sendGoogleLoginToServer() {
        LOG.d("sendGoogleLoginToServer()");

        // Three guards must pass: a pending login callback, no open resolution or permission
        // screen, and a Play account that UserUtils does not already count as this Google user.
        // Each failing guard only logs and sends a warning; the callback is not told.
        if (semperGoogleCallback != null) {
            if (!mIntentInProgress) {

                String googlePlayAccount = Plus.AccountApi.getAccountName(mGoogleApiClient);
                if (!UserUtils.isThisGoogleUser(googlePlayAccount)) {
                    LOG.d("Google authentication succeeded.");

                    //Register on Server
                    GoogleRegistrationTask mGoogleTask = new GoogleRegistrationTask(this, mGoogleApiClient, semperGoogleCallback);
                    LOG.d("GoogleRegistrationTask.execute()");
                    // A new task is made per login because an AsyncTask can be executed only once.
                    mGoogleTask.execute();
                } else {
                    LOG.w("Is google user");
                    ExceptionHandler.logAndSendException(new WarnException());
                }
            } else {
                LOG.w("called sendGoogleLoginToServer, while intent is still in progress");
                ExceptionHandler.logAndSendException(new WarnException());
            }
        } else {
            LOG.w("semperGoogleCallback was null in sendGoogleLoginToServer");
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }
    // ##################################################### FACEBOOK #####################################################

    /**
     * Facebook
     * Login when the user is not logged in (https://developers.facebook.com/docs/android/login-with-facebook)
     * Send this AccessToken and Graph User ID (Profile) data to the server after login.
     */
    private static class FacebookRegistrationCallback implements GraphRequest.GraphJSONObjectCallback, RequestListener<FacebookRegisterSpiceResponse> {

        /**
         * Token from the completed Facebook login; its string is sent to the server together with
         * the Graph user id.
         */
        private final AccessToken accessToken;
        private final WeakReference<AuthStatusCallback> weakStatusCallback;

        private FacebookRegistrationCallback(final AccessToken accessToken, final AuthStatusCallback statusCallback) {
            this.accessToken = accessToken;
            this.weakStatusCallback = new WeakReference<AuthStatusCallback>(statusCallback);
        }

        /**
         * Completed callback for Graph Request (In our case successful if the user is logged in)
         *
         * @param userJsonObject The Graph Profile of the user
         * @param graphResponse  The Graph Response
         */
        @Override
        public void onCompleted(final JSONObject userJsonObject, final GraphResponse graphResponse) {
            LOG.d("FacebookRegistrationCallback#onCompleted() - userJsonObject: " + userJsonObject + " GraphResponse: " + graphResponse);
            // A null profile schedules nothing and reports nothing to the callback.
            if (userJsonObject != null) {
                final String accessToken = this.accessToken.getToken();
                // optString does not throw when the profile has no id; whatever it returns is sent
                // as the user id.
                final String userId = userJsonObject.optString("id");

                LOG.d("accessToken received");
                LOG.d("user_ID: " + userId);

                // This object is the listener, so the server reply arrives in onRequestSuccess or
                // onRequestFailure below.
                UybSpiceManager.schedule(new FacebookRegisterSpiceRequest(userId, accessToken), this);

                UybSpiceManager.schedule(
                        new PaymentPurchaseSyncRequest()
                );
            }
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            AuthStatusCallback callback = weakStatusCallback.get();
            // Callers that do not wait were told of success at login time, so server failures are
            // not reported to them.
            if (callback != null && callback.waitForSpiceServerRequests()) {
                ServerError serverError = ServerError.forSpiceException(e);
                callback.onFailure(serverError);
            }
        }

        @Override
        public void onRequestSuccess(FacebookRegisterSpiceResponse facebookRegisterSpiceResponse) {
            AuthStatusCallback callback = weakStatusCallback.get();
            // Same rule as onRequestFailure: only waiting callers, still reachable, receive the
            // server's verdict.
            if (callback == null || callback.waitForSpiceServerRequests() == false) {
                return;
            }

            if (facebookRegisterSpiceResponse.wasSuccess()) {
                callback.onSuccess();
            } else {
                ServerError error = facebookRegisterSpiceResponse.getServerError();
                callback.onFailure(error);
            }
        }
    }

    /**
     * Facebook
     * Requests the Facebook profile and sends it to the server, called after login success
     */
    private void sendFacebookLoginToServer() {
        LOG.i("sendFacebookLoginToServer()");

        // Uses the token current after login and the callback from the latest loginFacebook call;
        // the me-request's profile is delivered to onCompleted.
        FacebookRegistrationCallback callback = new FacebookRegistrationCallback(AccessToken.getCurrentAccessToken(), semperFacebookCallback);
        LOG.d("Request Facebook profile and send information to server.");
        // executeBatchAsync sends the request off the main thread; onCompleted then runs with the
        // profile, or null.
        GraphRequest.executeBatchAsync(GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback));
    }

    // --------------------------------------------- Emailadress ---------------------------------------------

    public void loginEmail(AuthStatusCallback statusCallback) {
        // The dialog receives the callback and handles the email login; this activity keeps no
        // state for it.
        new EmailLoginDialog(this, statusCallback).show();
    }

    // --------------------------------------------- Facebook ---------------------------------------------

    public void loginFacebook(AuthStatusCallback statusCallback) {
        LOG.d("loginFacebook() called");
        // Stored in a field rather than captured, so the callbacks below and
        // sendFacebookLoginToServer report to the latest caller.
        semperFacebookCallback = statusCallback;
        FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                LOG.d("FacebookCallback#onCancel()");
                // Cancelling Facebook login reports onFailure to the callback.
                semperFacebookCallback.onFailure(null);
            }

            @Override
            public void onError(FacebookException exception) {
                LOG.e("FacebookCallback#onError() - FacebookException: ");
                // The Facebook error is sent as an IllegalStateException with its message, then
                // passed to the caller as a ServerError with code 666 and the same message.
                ExceptionHandler.logAndSendException(new IllegalStateException("FacebookCallback.onError: " + exception.getMessage()));

                ServerError serverError = new ServerError();
                serverError.setCode(666);
                serverError.setMessage(exception.getMessage());

                semperFacebookCallback.onFailure(serverError);
                // Refreshes the current token in the background after the failure has been
                // reported.
                AccessToken.refreshCurrentAccessTokenAsync();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                LOG.d("FacebookCallback#onSuccess() - LoginResult: " + loginResult);
                // For callers that do not wait for the server this is the moment of success; the
                // registration below still runs, but its reply is ignored for them.
                if (semperFacebookCallback.waitForSpiceServerRequests() == false) {
                    LOG.i("AuthStatusCallback.waitForSpiceServerRequests == false, send onSuccess immediately.");
                    semperFacebookCallback.onSuccess();
                }

                sendFacebookLoginToServer();
            }
        };
        // Registered on every call; facebookCallbackManager receives the results forwarded by
        // onActivityResult and passes the login outcome to this callback.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, loginCallback);

        // Without a Facebook application id (meta-data com.facebook.sdk.ApplicationId) the SDK's
        // login screen throws; the user is told through onError instead.
        if (FacebookSdk.getApplicationId() == null) {
            // Called directly, so the caller gets the same ServerError path as a real SDK error.
            loginCallback.onError(new FacebookException("Facebook sign-in is not available."));
            return;
        }

        // Opens the Facebook login screen asking for public_profile, user_friends and email; its
        // outcome returns through onActivityResult to loginCallback.
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "user_friends", "email")
        );
    }

    // --------------------------------------------- Google ---------------------------------------------

    public void loginGoogle(AuthStatusCallback statusCallback) {
        LOG.i("loginGoogle(AuthClient.AuthStatusCallback callback)");
        semperGoogleCallback = statusCallback;

        // Connected: registration starts at once. Connecting: nothing more happens now and
        // googleLoginClicked is left as it is, so onConnected registers only if it is already set.
        // Otherwise the flag is set and the stored failure is resolved.
        if (mGoogleApiClient.isConnected()) {
            LOG.d("mGoogleApiClient.isConnected()");
            sendGoogleLoginToServer();
        } else if (!mGoogleApiClient.isConnecting()) {
            LOG.d("mGoogleApiClient.isConnecting() == false, meaning we might need to ask for account");
            googleLoginClicked = true;
            resolveSignInError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        LOG.i("onActivityResult(requestCode = " + requestCode + ", resultCode = " + responseCode + " , data = " + intent + " )");
        // Every result is forwarded, so Facebook login results reach their callback whatever the
        // request code.
        facebookCallbackManager.onActivityResult(requestCode, responseCode, intent);

        if (requestCode == RC_SIGN_IN) {
            LOG.d("requestCode == RC_SIGN_IN");

            // Any result other than RESULT_OK ends the pending login, so a later onConnected will
            // not register.
            if (responseCode != RESULT_OK) {
                googleLoginClicked = false;
            }

            mIntentInProgress = false;
            // Cancel reports failure; any other result, including a non-OK one, attempts a new
            // connection.
            if (responseCode == RESULT_CANCELED) {
                LOG.d("resultCode == RESULT_CANCELED");
                if (semperGoogleCallback != null) {
                    semperGoogleCallback.onFailure(null);
                }
            } else {
                LOG.v("resultCode != RESULT_CANCELED");
                if (!mGoogleApiClient.isConnecting()) {
                    LOG.d("mGoogleApiClient.connect()");
                    // The reconnect lands in onConnected, which registers only while
                    // googleLoginClicked is still true, or in onConnectionFailed, which then
                    // resolves again.
                    mGoogleApiClient.connect();
                }
            }
        } else if (requestCode == AUTH_REQUIRED_REQUEST_CODE) {
            LOG.v("resultCode == AUTH_REQUIRED_REQUEST_CODE");
            // The permission screen has closed, so the guards in sendGoogleLoginToServer and
            // onConnectionFailed are lifted.
            mIntentInProgress = false;
            if (responseCode == RESULT_OK) {
                LOG.v("resultCode == RESULT_OK");
                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            } else {
                googleLoginClicked = false;

                if (semperGoogleCallback != null) {
                    semperGoogleCallback.onFailure(null);
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LOG.i("google sign in succeeded | onConnected(" + bundle + ")");

        /**
         * If the error resolution was not successfull or the user canceled,
         * don't try to connect again.
         */
        if (googleLoginClicked == true) {
            // Only a user-started login registers; a connection made by onStart alone sends
            // nothing to the server.
            sendGoogleLoginToServer();
        }

        // Cleared after each connection so a later reconnect, such as after onConnectionSuspended,
        // does not register again.
        googleLoginClicked = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LOG.v("google sign in failed (expected behaviour) " + result);

        // While a screen is open, failures are ignored so resolutions do not stack; the activity
        // result reconnects afterward.
        if (!mIntentInProgress) {
            // Store the ConnectionResult so that we can use it later when the user clicks on the Google+ login button
            mConnectionResult = result;

            if (googleLoginClicked) {
                // The user has already clicked login so we attempt to resolve all errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; onConnected then runs again and registers only if googleLoginClicked
        // is set.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Builds the client with the Plus login and profile scopes; it connects only in onStart,
        // and the Facebook SDK is initialized before the callback manager is created.
        super.onCreate(savedInstanceState);

        // GOOGLE
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();

        // FACEBOOK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Create the Facebook CallbackManager
        facebookCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy()");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Each start connects, which either reaches onConnected or stores the failure for a later
        // loginGoogle.
        super.onStart();

        //GOOGLE
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disconnects only a connected client; one still connecting is left as it is.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
}
