/*
 * Base activity that signs the user in with Google, Facebook or an email dialog and reports the
 * outcome through an AuthClient.StatusCallback supplied by the caller. For Facebook, loginFacebook
 * registers a callback and starts the SDK login; the result returns through onActivityResult, and
 * a Graph "me" request then feeds FacebookRegistrationCallback, which passes the id and token to
 * AuthClient. For Google, the client connects in onStart and a failed connection is stored.
 * loginGoogle either registers directly or launches the stored resolution, after which onConnected
 * calls sendGoogleLoginToServer and GoogleRegistrationTask fetches a token in the background. The
 * flags mSignInClicked and mIntentInProgress and the stored ConnectionResult coordinate these
 * steps across callbacks.
 */
package co.syvizo.modules.accounts.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.accounts.data.RegisterResult;
import co.syvizo.modules.accounts.dialogs.V602_AccountsEmailLoginDialog;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.newauth.AuthClient;
import co.syvizo.modules.rest.newauth.UYBUserManager;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.support.activities.UybActivity;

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

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Inherit from this Activity to add functionality for Google and Facebook Login
 */
public abstract class AbstractLoginActivity extends UybActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final LLog LOG = LLog.getLogger(AbstractLoginActivity.class);

    private UYBUserManager userManager;
    private CallbackManager facebookCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the last failed connection result, stored by onConnectionFailed. resolveSignInError
     * reads it, so it must be set before that method runs.
     */
    private ConnectionResult mConnectionResult;
    /**
     * True once the user has asked for Google sign-in; while it is set, each later connection
     * failure triggers another resolution attempt. It is cleared on connect or when the user does
     * not complete a resolution.
     */
    private boolean mSignInClicked;
    /**
     * True while a resolution or consent screen is open. It stops onConnectionFailed from
     * replacing the stored result and stops sendGoogleLoginToServer from starting a registration.
     */
    private boolean mIntentInProgress;
    /**
     * Request codes that route results in onActivityResult. GOOGLE_RESOLVED_CODE is passed only to
     * the Play Services error dialog and has no branch there.
     */
    private static final int RC_SIGN_IN = 3;
    private static final int AUTH_REQUIRED_REQUEST_CODE = 4;
    private static final int GOOGLE_RESOLVED_CODE = 5;
    /**
     * Callbacks for the current login request. The Google one is checked for null before use and
     * cleared after an unresolvable error, so a later connection does not report to an old
     * request.
     */
    private AuthClient.StatusCallback semperFacebookCallback;
    private AuthClient.StatusCallback semperGoogleCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = new UYBUserManager();

        mGoogleApiClient = new GoogleApiClient.Builder(this).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();


        // The Facebook SDK is initialised with the application context before the callback manager
        // is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        facebookCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting on every start lets onConnectionFailed store a resolution before the user
        // taps Google sign-in. Without a pending callback, a successful connect only logs a
        // warning in sendGoogleLoginToServer.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, whatever the request code, so
        // the SDK can pick out its own login result.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            LOG.d("result from google");
            // If the error resolution was not successful we should not resolve further errors.
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;

            // A cancelled resolution is reported as a failure with no server error. Any other
            // result reconnects, which ends in either onConnected or another onConnectionFailed.
            if (resultCode == RESULT_CANCELED) {
                LOG.i("login was canceled by user");
                if (semperGoogleCallback != null) {
                    semperGoogleCallback.onFailure(null);
                }
            } else {
                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            }

        } else if (requestCode == AUTH_REQUIRED_REQUEST_CODE) {
            LOG.d("result from google user interaction");
            mIntentInProgress = false;
            // This branch handles the return from the consent screen opened by
            // GoogleRegistrationTask. On success it reconnects, so onConnected retries the
            // registration; any other result ends the attempt with a failure.
            if (resultCode == RESULT_OK) {
                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            }
            else {
                mSignInClicked = false;
                if (semperGoogleCallback != null) {
                    semperGoogleCallback.onFailure(null);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs into Facebook with FacebookSDK with readPermission: public_profile, user_friends
     *
     * @param callback
     */
    public void loginFacebook(AuthClient.StatusCallback callback) {
        LOG.d("#loginFacebook() called");
        this.semperFacebookCallback = callback;
        // Registering on each call replaces the callback with one bound to the newest request.
        // LoginManager delivers the outcome once onActivityResult forwards the result to the
        // callback manager.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LOG.d("FacebookCallback#onSuccess() - LoginResult: " + loginResult);
                // Success is reported as soon as the Facebook login completes, before the server
                // step. The same callback is then passed on to AuthClient.loginFacebook.
                semperFacebookCallback.onSuccess();
                sendFacebookLoginToServer();
            }

            @Override
            public void onCancel() {
                LOG.d("FacebookCallback#onCancel()");
                semperFacebookCallback.onFailure(null);
            }

            @Override
            public void onError(FacebookException exception) {
                LOG.e("FacebookCallback#onError() - FacebookException: ");
                ServerError serverError = new ServerError();
                serverError.setCode(666);
                serverError.setMessage(exception.getMessage());
                semperFacebookCallback.onFailure(serverError);
                AccessToken.refreshCurrentAccessTokenAsync();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    public void loginGoogle(AuthClient.StatusCallback callback) {
        LOG.i("loginGoogle(AuthClient.StatusCallback callback)");
        this.semperGoogleCallback = callback;

        // If already connected, registration starts straight away. If neither connected nor
        // connecting, the last connection failed, so the stored result is resolved. While a
        // connection is still in progress only the callback is stored, and onConnected then
        // registers with it.
        if(mGoogleApiClient.isConnected()) {
            LOG.d("mGoogleApiClient.isConnected()");
            sendGoogleLoginToServer();
        }
        else if(!mGoogleApiClient.isConnecting()) {
            LOG.d("user is connecting");
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    public void loginEmail(AuthClient.StatusCallback callback) {
        // The dialog receives the callback and handles the email login; this method does nothing
        // else.
        V602_AccountsEmailLoginDialog dialog = new V602_AccountsEmailLoginDialog(AbstractLoginActivity.this, callback);
        dialog.show();
    }

    private void resolveSignInError() {
        // With a resolution, the sign-in screen opens under RC_SIGN_IN. If the intent cannot be
        // sent, the flag is reset and the client connects again.
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                startIntentSenderForResult(mConnectionResult.getResolution().getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        } else {
            LOG.e("google connection has no resolution. error code: " + mConnectionResult.getErrorCode());
            if (semperGoogleCallback != null) {
                // no resolution available: show the Play Services error dialog instead
                GooglePlayServicesUtil.showErrorDialogFragment(mConnectionResult.getErrorCode(), this, GOOGLE_RESOLVED_CODE);
                semperGoogleCallback.onFailure(null);
                semperGoogleCallback = null; //don't give wrong feedback to user for other google request
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LOG.v("google sign in failed (expected behaviour) " + result);

        // While a resolution is in progress a new result is ignored, so the result being resolved
        // is kept.
        if (!mIntentInProgress) {
            // Store the ConnectionResult so that we can use it later when the user clicks
            // 'sign-in'.
            mConnectionResult = result;

            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        LOG.i("google sign in succeeded | onConnected(" + connectionHint + ")");

        // We've resolved any connection errors.
        mSignInClicked = false;
        sendGoogleLoginToServer();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects immediately after a suspension, so onConnected or onConnectionFailed runs
        // again.
        mGoogleApiClient.connect();
    }

    private void sendFacebookLoginToServer() {
        LOG.w("#sendFacebookLoginToServer()");

        // The current access token is read here, after the SDK login has succeeded. The profile
        // arrives later through the asynchronous Graph request.
        FacebookRegistrationCallback facebookRegistrationCallback = new FacebookRegistrationCallback(this, AccessToken.getCurrentAccessToken(), semperFacebookCallback);
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), facebookRegistrationCallback);
        GraphRequest.executeBatchAsync(request);
    }

    private void sendGoogleLoginToServer() {

        // This step needs a pending callback from loginGoogle and no open resolution. Registration
        // is also skipped when the user manager already knows this account name as a Google user;
        // in that case no callback is called.
        if (semperGoogleCallback != null) {
            if (!mIntentInProgress) {

                        if (!userManager.isThisGoogleUser(Plus.AccountApi.getAccountName(mGoogleApiClient))) {
                            GoogleRegistrationTask registrationTask = new GoogleRegistrationTask(this, mGoogleApiClient, semperGoogleCallback);
                            registrationTask.execute();
                        } else {
                            LOG.w("Is google user");
                        }
                    } else {
                LOG.w("called sendGoogleLoginToServer, while intent is still in progress");
            }
        } else {
            LOG.w("semperGoogleCallback was null in sendGoogleLoginToServer");
        }
    }

    /**
     * Runs the token fetch off the main thread because GoogleAuthUtil.getToken blocks. Outcomes
     * are recorded as a RegisterResult built with 0 on server success, 1 on failures, and 2 when
     * the user must grant consent.
     */
    private class GoogleRegistrationTask extends AsyncTask<Void, Void, RegisterResult> {

        private final GoogleApiClient mGoogleApiClient;
        private final Activity loginActivity;
        /**
         * Overwritten by the server callback and by the catch blocks. onPostExecute reads this
         * field for isHandledError but uses the returned value for the other checks.
         */
        private RegisterResult response = new RegisterResult();
        private final AuthClient.StatusCallback statusCallback;

        private GoogleRegistrationTask(AbstractLoginActivity context, GoogleApiClient mGoogleApiClient, AuthClient.StatusCallback statusCallback) {
            this.mGoogleApiClient = mGoogleApiClient;
            this.loginActivity = context;
            this.statusCallback = statusCallback;
        }

        @Override
        protected RegisterResult doInBackground(Void... params) {
            String[] SCOPES = {"profile", "https://www.googleapis.com/auth/plus.login"};
            String email = getAccountName();
            Person person = getPerson();
            // getAccountName and getPerson substitute placeholder values on exceptions, so the
            // else branch runs only when the API itself returns null.
            if (email != null && person != null) {
                String id = person.getId();
                try {
                    final String token = GoogleAuthUtil.getToken(loginActivity, email, "oauth2:" + TextUtils.join(" ", SCOPES));
                    AuthClient restClient = new AuthClient(loginActivity);

                    restClient.loginGoogle(new AuthClient.StatusCallback() {
                        @Override
                        public void onSuccess() {
                            response = new RegisterResult(0);
                            statusCallback.onSuccess();
                        }
                        @Override
                        public void onFailure(ServerError serverError) {
                            if (serverError != null && serverError.getCode() == 1) { //clears the cached token
                                // Runs on its own thread because clearToken blocks. The failure
                                // below is reported whether or not the token is cleared.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GoogleAuthUtil.clearToken(loginActivity, token);
                                        } catch (GoogleAuthException | IOException e) {
                                            ExceptionHandler.logAndSendException(e);
                                        }
                                    }
                                }).start();
                            }
                            response = new RegisterResult(1);
                            response.setError(serverError);
                            statusCallback.onFailure(serverError);
                        }
                    }, id, token, email);
                } catch (IOException e){
                    ExceptionHandler.logAndSendException(e);
                    response = new RegisterResult(1);
                } catch (UserRecoverableAuthException e) {
                    // The consent screen opens under AUTH_REQUIRED_REQUEST_CODE. Marking an intent
                    // in progress holds back other Google sign-in steps until onActivityResult
                    // clears the flag.
                    mIntentInProgress = true;
                    loginActivity.startActivityForResult(e.getIntent(), AUTH_REQUIRED_REQUEST_CODE);
                    ExceptionHandler.logException(e);
                    response = new RegisterResult(2);
                } catch (GoogleAuthException e) {
                    ExceptionHandler.logAndSendException(e);
                    response = new RegisterResult(1);
                }
            }
            else {
                response = new RegisterResult(1);
            }
            return response;
        }

        @Override
        protected void onPostExecute(RegisterResult result) {
            // A successful result reports success here as well. A failure is reported with the
            // server error when the result carries one, and is not reported when the stored
            // response marks the error as handled.
            if(result.isSuccess()) {
                statusCallback.onSuccess();
            }
            else {
                if(!response.isHandledError()) {
                    if(result.hasErrorReason()) {
                        statusCallback.onFailure(result.getServerError());
                    }
                    else {
                        statusCallback.onFailure(null);
                    }
                }
            }
        }

        private Person getPerson() {
            Person person;
            try {
                person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            } catch (Exception e){
                ExceptionHandler.logAndSendException(e);
                // On failure an empty PersonEntity is returned instead, so the caller's null check
                // still passes and the caller carries on with it.
                person = new PersonEntity();
            }
            return person;
        }

        private String getAccountName() {
            String accountName;
            try {
                accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                // On failure the literal "ERROR" is returned as the account name. It passes the
                // caller's null check and is used as the email for the token request.
                accountName = "ERROR";
            }
            return accountName;
        }
    }

    /**
     * Being static, it keeps only the context, token and callback passed in. The token is the one
     * that was current when the Graph request was built.
     */
    private static class FacebookRegistrationCallback implements GraphRequest.GraphJSONObjectCallback {

        private final Context context;
        private final AccessToken accessToken;
        private final AuthClient.StatusCallback statusCallback;

        private FacebookRegistrationCallback(Context context, AccessToken accessToken, AuthClient.StatusCallback statusCallback) {
            this.context = context;
            this.accessToken = accessToken;
            this.statusCallback = statusCallback;
        }

        @Override
        public void onCompleted(JSONObject userJsonObject, GraphResponse graphResponse) {
            LOG.d("FacebookRegistrationCallback#onCompleted() - userJsonObject: " + userJsonObject + " GraphResponse: " + graphResponse);
            // A null profile ends the flow here without calling the callback. Otherwise the
            // profile id and the stored access token are sent to the server.
            if (userJsonObject != null) {
                String accessToken = this.accessToken.getToken();
                String facebookId = userJsonObject.optString("id");
                LOG.d("user_ID: " + facebookId);
                AuthClient authClient = new AuthClient(context);
                authClient.loginFacebook(statusCallback, facebookId, accessToken);
            }
        }
    }

}
