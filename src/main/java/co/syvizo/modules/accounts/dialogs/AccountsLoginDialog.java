/*
 * Full-screen login chooser offering anonymous, email, Google and Facebook sign-in, and reporting
 * the outcome through an optional LoginListener. A button click either opens the email dialog or
 * starts a request. While a request runs, startLoadingAnimation detaches all four click listeners,
 * so no second login can start from these buttons; stopLoadingAnimation attaches them again.
 * Provider callbacks send success to onRegister and failure to onError. A successful anonymous
 * registration, or a user that already exists, leads instead to the confirmation dialog in
 * onReject.
 */
package co.syvizo.modules.accounts.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.modules.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.modules.home.dialog.V664_LogInDialogReallyReally;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.newauth.AuthClient;
import co.syvizo.modules.rest.newauth.UYBUserManager;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.support.dialogs.V614_DialogBase;
import co.syvizo.modules.support.ui.ViewGetterUtils;

//  todo: refactor with V602
public class AccountsLoginDialog extends V614_DialogBase {

    private static final LLog LOG = LLog.getLogger(AccountsLoginDialog.class);

    private AbstractLoginActivity loginActivity;
    private AuthClient authClient;
    private UYBUserManager userManager;

    private View facebookLogin;
    private View googleLogin;
    private View emailLogin;
    private View anonLogin;
    private ProgressBar progressBar;
    /**
     * Optional; every notification checks it for null. It is assigned after the click listeners
     * are wired, which is fine because it is only read from click and request callbacks.
     */
    private LoginListener listener;

    public AccountsLoginDialog(AbstractLoginActivity loginActivity) {
        this(loginActivity, null);
    }

    public AccountsLoginDialog(AbstractLoginActivity loginActivity, LoginListener listener) {
        super(loginActivity, R.layout.dialog_accounts_login, DialogType.FULLSCREEN_DIALOG);
        this.loginActivity = loginActivity;
        userManager = new UYBUserManager();

        setTitle(R.string.s083_log_in_log_in_title);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextStyle(R.style.title_light);

        authClient = new AuthClient(getContext());

        facebookLogin = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_facebook, View.class);
        googleLogin = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_google, View.class);
        emailLogin = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_email, View.class);
        anonLogin = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_anonymously, View.class);
        progressBar = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_progess, ProgressBar.class);

        initOnClickListener(loginActivity);
        this.listener = listener;

    }

    /**
     * Tapping outside the dialog closes it without notifying the listener.
     */
    @Override
    protected void onOuterClick() {
        super.onOuterClick();
        dismiss();
    }

    private void initOnClickListener(final AbstractLoginActivity loginActivity) {

        anonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user yet, an anonymous account is registered first, and the confirmation
                // dialog appears only once that succeeds. If a user already exists, the
                // confirmation dialog is shown at once with no request.
                if (!userManager.isAnyUser()) {
                    startLoadingAnimation();
                    authClient.registerAnonym(getRegisterStatusCallback());
                } else {
                    onReject();
                }
            }
        });

        emailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog closes before the email dialog opens. The email dialog's outcome
                // comes back through getLoginStatusCallback into onRegister or onError here.
                dismiss();
                new V602_AccountsEmailLoginDialog(loginActivity, getLoginStatusCallback()).show();
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("google login");
                startLoadingAnimation();
                // The activity runs the Google flow and reports back through the callback; both of
                // its branches end the loading state.
                loginActivity.loginGoogle(getGoogleLoginStatusCallback());
            }
        });
        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("facebook login");
                startLoadingAnimation();
                loginActivity.loginFacebook(getFacebookLoginStatusCallback());
            }
        });
    }

    /**
     * Clearing the listeners rather than disabling the views means taps during a request do
     * nothing at all. Only initOnClickListener restores them.
     */
    private void clearOnClickListener() {
        anonLogin.setOnClickListener(null);
        emailLogin.setOnClickListener(null);
        googleLogin.setOnClickListener(null);
        facebookLogin.setOnClickListener(null);
    }

    private void startLoadingAnimation() {
        clearOnClickListener();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        initOnClickListener(loginActivity);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The loading state is reset before dismissing, so the buttons are wired again; then the
     * listener hears of the successful login.
     */
    private void onRegister() {
        stopLoadingAnimation();
        dismiss();
        if (listener != null) listener.onRegister();
    }

    private void onReject() {
       final V664_LogInDialogReallyReally reallyDialog = new V664_LogInDialogReallyReally(getContext(), new V664_LogInDialogReallyReally.Callback() {
            @Override
            public void onClick(V664_LogInDialogReallyReally.Click value) {
                // Only CONTINUE acts: it resets the loading state, closes this dialog and tells
                // the listener. GO_BACK or any other choice leaves this dialog as it is.
                if(!value.equals(V664_LogInDialogReallyReally.Click.GO_BACK)) {
                    if(value.equals(V664_LogInDialogReallyReally.Click.CONTINUE)) {
                        stopLoadingAnimation();
                        dismiss();
                        if (listener != null) listener.onReject();
                    }
                }
            }
        });
        reallyDialog.show();
    }

    /**
     * The error may be null, for example when the email dialog reports no network. In that case no
     * alert is shown, but the listener is still told. The buttons are re-enabled first in every
     * case.
     */
    private void onError(ServerError error) {
        LOG.e("onError " + error);
        stopLoadingAnimation();
        if(error != null) {
            showErrorDialog(error);
        }
        if (listener != null) listener.onError();
    }

    private void showErrorDialog(ServerError error) {
        String errorTitle;
        String errorMesage;

        // Title and text are taken from the error. For example, with message "Login failed" and
        // details ["Wrong password"], the title is "Login failed" and the text is "Wrong
        // password". Without details, the message becomes the text under the generic login-failed
        // title.
        if(error.getDetails() != null && error.getDetails().length > 0) {
            errorTitle = error.getMessage();
            errorMesage = error.getDetails()[0];
        } else {
            errorMesage = error.getMessage();
            errorTitle = getContext().getString(R.string.s505_login_failed_title);
        }
        LOG.e(errorMesage);

        // The alert appears only while this dialog reports itself as showing. A failure that
        // arrives after it was dismissed, as on the email path, is only logged.
        if(isShowing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(errorTitle);
            alertDialog.setMessage(errorMesage);
            alertDialog.setPositiveButton(android.R.string.ok, null);
            alertDialog.show();
        }
    }

    /**
     * Used for the email dialog; this callback and the Google and Facebook ones behave the same
     * way.
     */
    private AuthClient.StatusCallback getLoginStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                onRegister();
            }

            @Override
            public void onFailure(ServerError error) {
                onError(error);
            }
        };
    }

    private AuthClient.StatusCallback getGoogleLoginStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                onRegister();
            }

            @Override
            public void onFailure(ServerError error) {
                onError(error);
            }
        };
    }

    private AuthClient.StatusCallback getFacebookLoginStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                onRegister();
            }

            @Override
            public void onFailure(ServerError error) {
                onError(error);
            }
        };
    }

    /**
     * Unlike the login callbacks, success here leads to the confirmation dialog rather than to
     * onRegister.
     */
    private AuthClient.StatusCallback getRegisterStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                onReject();
            }

            @Override
            public void onFailure(ServerError error) {
                onError(error);
            }
        };
    }

    /**
     * onRegister follows any successful login, onReject follows the user's choice to continue
     * without one, and onError follows any failed request.
     */
    public interface LoginListener {
        public void onRegister();

        public void onReject();

        public void onError();
    }
}
