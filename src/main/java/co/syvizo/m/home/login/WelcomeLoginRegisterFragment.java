/*
 * Runs the login-or-register page of the welcome flow, offering Facebook, Google, email and
 * anonymous sign-in. Each button click shows the spinner, usually detaches every button listener,
 * then hands a status callback to the hosting activity, an email dialog or the auth client. On
 * failure a callback hides the spinner, reattaches listeners and reports the error; on success the
 * spinner stays and the activity takes over. The host activity reference is captured only when the
 * page becomes visible, so clicks depend on setUserVisibleHint(true) having run first.
 */
package co.syvizo.m.home.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.accounts.dialogs.EmailLoginDialog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.application.util.ViewGetterUtils;

public class WelcomeLoginRegisterFragment extends Fragment {

    private final static LLog LOG = LLogImpl.getLogger(WelcomeLoginRegisterFragment.class, true);

    private View rootView;

    /**
     * Buttons for the four sign-in methods; their listeners are swapped between live instances and
     * null as requests start and end.
     */
    private View facebookLogin;
    private View googleLogin;
    private View emailLogin;
    private View anonLogin;

    /**
     * Its visibility doubles as the busy flag: VISIBLE means a request is in flight, which
     * onResume reads to decide whether to reattach listeners.
     */
    private ProgressBar progress;

    /**
     * Stays null until setUserVisibleHint(true) runs, yet every click listener and callback
     * dereferences it.
     */
    private WelcomeLoginDialogActivity welcomeLoginActivity;

    /**
     * Read only by the anonymous button to decide between registering and just finishing the
     * activity.
     */
    private UYBUserManager userManager;
    /**
     * Performs the anonymous registration; built from the fragment context in onCreateView.
     */
    private AuthClient authClient;

    @Nullable
    @Override
    public  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.welcome_login_register_fragment, container, false);

        facebookLogin = ViewGetterUtils.findView(rootView, R.id.welcome_login_register_login_facebook, View.class);
        googleLogin = ViewGetterUtils.findView(rootView, R.id.welcome_login_register_login_google, View.class);
        emailLogin = ViewGetterUtils.findView(rootView, R.id.welcome_login_register_login_email, View.class);
        anonLogin = ViewGetterUtils.findView(rootView, R.id.welcome_login_register_login_anon, View.class);

        progress = ViewGetterUtils.findView(rootView, R.id.welcome_login_register_login_progess, ProgressBar.class);

        // Listeners are attached before userManager and authClient exist, which works because they
        // read these fields only when clicked.
        setClickListener();

        userManager = new UYBUserManager();
        authClient = new AuthClient(this.getContext());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the listeners with fresh instances from the getters, unless a
        // request is still loading (a Google or Facebook login resumes this page before it ends).
        if (progress.getVisibility() != View.VISIBLE) {
            setClickListener();
        }
    }

    /**
     * Set all click listeners
     */
    private void setClickListener() {
        facebookLogin.setOnClickListener(this.getFacebookClickListener());
        googleLogin.setOnClickListener(this.getGoogleClickListener());
        emailLogin.setOnClickListener(this.getEmailClickListener());
        anonLogin.setOnClickListener(this.getAnonClickListener());
    }

    /**
     * Display loading animation
     */
    private void startLoadingAnimation() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Remove all click listeners while a request is loading
     */
    private void removeClickListener() {
        // With null listeners the buttons ignore taps, so a second request cannot start;
        // setClickListener restores them after a failure or on resume while idle.
        facebookLogin.setOnClickListener(null);
        googleLogin.setOnClickListener(null);
        emailLogin.setOnClickListener(null);
        anonLogin.setOnClickListener(null);
    }

    /**
     * Stop and hide loading animation
     */
    private void stopLoadingAnimation() {
        // INVISIBLE keeps the bar's layout space and, being not VISIBLE, lets onResume treat the
        // page as idle again.
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible captures the activity and applies the cancel setting;
        // becoming hidden changes nothing.
        if (isVisibleToUser) {
            getWelcomeActivity();
            setCancel();
        }
    }

    /**
     * Returns click listener for Login with Facebook button.
     */
    public View.OnClickListener getFacebookClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: spinner first, then listeners removed, so no further button can
                // fire while the activity runs the login.
                startLoadingAnimation();
                removeClickListener();
                welcomeLoginActivity.loginFacebook(getFacebookLoginStatusCallback());

            }
        };
    }

    /**
     * Returns click listener for Login with Google button.
     */
    public View.OnClickListener getGoogleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadingAnimation();
                removeClickListener();
                welcomeLoginActivity.loginGoogle(getGoogleLoginStatusCallback());
            }
        };
    }

    /**
     * Returns click listener for Login with Email button.
     */
    public View.OnClickListener getEmailClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadingAnimation();
                // Listeners are left attached here while the dialog collects credentials and
                // reports through getLoginStatusCallback.
                new EmailLoginDialog(welcomeLoginActivity, getLoginStatusCallback()).show();
            }
        };
    }

    /**
     * Status callback for the email login
     */
    private AuthStatusCallback getLoginStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public boolean waitForSpiceServerRequests() {
                // Returns true, whereas the Google and Facebook callbacks return false.
                return true;
            }

            @Override
            public void onSuccess() {
                // The spinner is left showing and listeners stay as they are; the activity decides
                // what follows.
                welcomeLoginActivity.onRegister();
            }

            @Override
            public void onFailure(final ServerError error) {
                // Restores the idle state before reporting, so the user can retry or pick another
                // method.
                stopLoadingAnimation();
                setClickListener();
                handleError(error);
            }
        };
    }

    /**
     * Returns click listener for Anon login
     */
    public View.OnClickListener getAnonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers only when no user exists yet; with an existing user no request is made
                // and the activity simply finishes.
                if (!userManager.isAnyUser()) {
                    startLoadingAnimation();
                    removeClickListener();
                    // The result arrives in getRegisterStatusCallback, which resets the page on
                    // failure.
                    authClient.registerAnonym(getRegisterStatusCallback());
                } else {
                    // User was available
                    welcomeLoginActivity.finish();
                }
            }
        };
    }

    /**
     * Status callback regitering when login from google
     */
    private AuthStatusCallback getGoogleLoginStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public boolean waitForSpiceServerRequests() {
                return false;
            }

            @Override
            public void onSuccess() {
                welcomeLoginActivity.onRegister();
            }

            @Override
            public void onFailure(final ServerError error) {
                stopLoadingAnimation();
                setClickListener();
                handleError(error);
            }
        };
    }

    /**
     * Status callback when login from facebook
     */
    private AuthStatusCallback getFacebookLoginStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public boolean waitForSpiceServerRequests() {
                return false;
            }

            @Override
            public void onSuccess() {
                welcomeLoginActivity.onRegister();
            }

            @Override
            public void onFailure(final ServerError error) {
                stopLoadingAnimation();
                setClickListener();
                handleError(error);
            }
        };
    }

    /**
     * Callback for register
     */
    private AuthClient.StatusCallback getRegisterStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                // Success of anonymous registration calls onReject, not onRegister as the other
                // login paths do.
                welcomeLoginActivity.onReject();
            }

            @Override
            public void onFailure(final ServerError error) {
                stopLoadingAnimation();
                setClickListener();
                handleError(error);
            }
        };
    }

    /**
     * Handle API client error
     */
    public void handleError(ServerError error) {
        // The activity is told about every error, including a null one; the toast appears only
        // when both the error and its message are non-null.
        welcomeLoginActivity.onError(error);
        if (error != null && error.getMessage() != null) {
            Toast.makeText(this.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hide the anonymous login if cancelling the registration is not enabled
     */
    public void setCancel() {
        // Example: false hides the anonymous button; true leaves its current visibility unchanged.
        boolean cancelEnabled = welcomeLoginActivity.isCancelRegisterEnabled();
        LOG.d("Enable cancel: " + cancelEnabled);

        if (!cancelEnabled) {
            // Nothing in this class sets it VISIBLE again, so once hidden it stays hidden for this
            // view.
            anonLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the activity
     */
    public WelcomeLoginDialogActivity getWelcomeActivity() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        welcomeLoginActivity = (WelcomeLoginDialogActivity)getActivity();
        return welcomeLoginActivity;
    }
}
