/*
 * Shows a full-screen login chooser with anonymous, email, Google and Facebook options and reports
 * the outcome to a LoginListener. Anonymous login schedules a registration request whose answer
 * comes back through the RequestListener methods. Google and Facebook go through the owning login
 * activity with an AuthStatusCallback, and email hands over to EmailLoginDialog after dismissing
 * this dialog. Every path ends in onRegister or onError, which stop the loading state and notify
 * the listener. While a request runs, all four click listeners are removed and the progress bar is
 * shown, and stopLoadingAnimation reinstalls the listeners.
 */
package co.syvizo.m.accounts.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.register.request.AnonRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.register.response.AnonRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.home.dialog.LogInSkipConfirmDialog;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class AccountsLoginDialog extends DialogBase implements RequestListener<AnonRegisterSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(AccountsLoginDialog.class, true);

    private View googleLogin;
    private View facebookLogin;
    private View emailLogin;
    private View anonLogin;
    private ProgressBar progressBar;

    /**
     * May be null; each notification checks it before calling.
     */
    private LoginListener listener;
    /**
     * Kept so that stopLoadingAnimation can rebuild the click listeners, which need the activity
     * for the email, Google and Facebook paths.
     */
    private AbstractLoginActivity loginActivity;

    public AccountsLoginDialog(AbstractLoginActivity loginActivity, LoginListener listener) {
        super(loginActivity, R.layout.dialog_accounts_login, DialogType.FULLSCREEN_DIALOG);
        LOG.v("ctor");
        this.loginActivity = loginActivity;
        setTitle(R.string.s083_log_in_log_in_title);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextAppearance(R.style.title_light);

        this.facebookLogin = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_facebook, View.class);
        this.googleLogin   = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_google, View.class);
        this.emailLogin    = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_email, View.class);
        this.anonLogin     = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_anonymously, View.class);
        this.progressBar   = ViewGetterUtils.findView(this, R.id.dialog_accounts_login_progess, ProgressBar.class);

        // The listeners are installed here and again by each stopLoadingAnimation, because
        // startLoadingAnimation removes them.
        initOnClickListener(loginActivity);
        this.listener = listener;
    }

    /**
     * Removing every listener keeps the user from starting a second login while one is in
     * progress.
     */
    private void clearOnClickListener() {
        anonLogin.setOnClickListener(null);
        emailLogin.setOnClickListener(null);
        googleLogin.setOnClickListener(null);
        facebookLogin.setOnClickListener(null);
    }

    /**
     * The three callback factories build the same callback: failure goes to onError, success goes
     * to onRegister, and waitForSpiceServerRequests returns true.
     */
    private AuthStatusCallback getFacebookLoginStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public void onFailure(ServerError e) {
                AccountsLoginDialog.this.onError(e);
            }

            @Override
            public void onSuccess() {
                AccountsLoginDialog.this.onRegister();
            }

            @Override
            public boolean waitForSpiceServerRequests() {
                return true;
            }
        };
    }

    private AuthStatusCallback getGoogleLoginStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public void onFailure(ServerError e) {
                AccountsLoginDialog.this.onError(e);
            }

            @Override
            public void onSuccess() {
                AccountsLoginDialog.this.onRegister();
            }

            @Override
            public boolean waitForSpiceServerRequests() {
                return true;
            }
        };
    }

    /**
     * Used for the email path and handed on to EmailLoginDialog, and from there to
     * EmailRegisterDialog. Their results therefore still reach this dialog's onError or onRegister
     * after it has been dismissed.
     */
    private AuthStatusCallback getLoginStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public void onFailure(ServerError e) {
                AccountsLoginDialog.this.onError(e);
            }

            @Override
            public void onSuccess() {
                AccountsLoginDialog.this.onRegister();
            }

            @Override
            public boolean waitForSpiceServerRequests() {
                return true;
            }
        };
    }

    private void initOnClickListener(final AbstractLoginActivity loginActivity) {
        LOG.v("initOnClickListener");
        anonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anonymous registration runs only when no user exists. Otherwise the skip
                // confirmation opens instead.
                if (UserUtils.isAnyUser() == false) {
                    startLoadingAnimation();
                    UybSpiceManager.schedule(new AnonRegisterSpiceRequest(), AccountsLoginDialog.this);
                } else {
                    onReject();
                }
            }
        });

        emailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed first, so a later failure from the email dialogs finds
                // isShowing false, and showErrorDialog only logs it.
                dismiss();
                new EmailLoginDialog(loginActivity, getLoginStatusCallback()).show();
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.d("google login");
                // Removing the listeners before the call prevents a double tap. onError or
                // onRegister puts them back.
                startLoadingAnimation();
                loginActivity.loginGoogle(getGoogleLoginStatusCallback());
            }
        });

        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.d("facebook login");
                startLoadingAnimation();
                loginActivity.loginFacebook(getFacebookLoginStatusCallback());
            }
        });
    }

    /**
     * The email dialogs pass null when their own input validation fails. In that case no alert is
     * shown, but the listener still receives onError. Every call, null included, is reported
     * through ExceptionHandler.
     */
    private void onError(ServerError e) {
        LOG.e("onError " + e);
        ExceptionHandler.logAndSendException(new IllegalStateException("onError: " + e));
        stopLoadingAnimation();
        if (e != null) {
            showErrorDialog(e);
        }
        if (listener != null) {
            listener.onError();
        }
    }

    private void onRegister() {
        LOG.i("onRegister()");
        // The listeners are reinstalled before dismissing, so the dialog works again if it is
        // shown later.
        stopLoadingAnimation();
        dismiss();
        if (listener != null) {
            listener.onRegister();
        }
    }

    private void onReject() {
        LOG.i("onReject");

        new LogInSkipConfirmDialog(getContext(), new LogInSkipConfirmDialog.Callback() {
            @Override
            public void onClick(LogInSkipConfirmDialog.Click click) {
                if (click.equals(LogInSkipConfirmDialog.Click.GO_BACK)) {
                    // user goes back, the login dialog stays open
                } else if (click.equals(LogInSkipConfirmDialog.Click.CONTINUE)) {
                    // Only CONTINUE closes the dialog and reports onReject. The loading state was
                    // never started on this path, so stopping it only reinstalls the listeners.
                    stopLoadingAnimation();
                    dismiss();
                    if (listener != null) {
                        listener.onReject();
                    }
                }
            }
        }).show();
    }

    private void showErrorDialog(ServerError e) {
        LOG.w("showErrorDialog" + e);
        String title;
        String message;

        // The builder below puts the message variable into the alert title and the title variable
        // into its body. For example, with no details the alert is titled with the login-failed
        // string and its body is the error message.
        if (e.getDetails() != null && e.getDetails().length > 0) {
            message = e.getMessage();
            title = e.getDetails()[0];
        } else {
            title = e.getMessage();
            message = getContext().getString(R.string.s505_login_failed_title);
        }

        // An alert is built only while this dialog is still visible. Otherwise the case is logged
        // and reported.
        if (isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(message);
            builder.setMessage(title);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            LOG.w("Cant show error dialog, login dialog not showing anymore");
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }


    private void startLoadingAnimation() {
        clearOnClickListener();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        initOnClickListener(loginActivity);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onOuterClick() {
        // This override calls no listener method, so closing by an outside tap reports nothing.
        super.onOuterClick();
        dismiss();
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // Transport failures are turned into a ServerError, so they follow the same path as
        // server-reported errors.
        onError(ServerError.forSpiceException(e));
    }

    @Override
    public void onRequestSuccess(AnonRegisterSpiceResponse anonRegisterSpiceResponse) {
        // A delivered response can still report failure, and then its own ServerError is used.
        if (anonRegisterSpiceResponse.wasSuccess()) {
            onRegister();
        } else {
            onError(anonRegisterSpiceResponse.getServerError());
        }
    }

    /**
     * onRegister follows a successful login, onError follows each failure (including input errors
     * from the email dialogs), and onReject follows a confirmed skip.
     */
    public interface LoginListener {
        void onReject();
        void onRegister();
        void onError();
    }
}
