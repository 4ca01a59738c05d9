/*
 * Lets the user log in with email and password. The input is checked locally, then a login request
 * is scheduled, and its result returns through the RequestListener methods into this dialog's own
 * onSuccess or onFailure. Those methods reset the progress bar, button and info text, then forward
 * to the AuthStatusCallback supplied by the caller. The dialog also links to EmailRegisterDialog,
 * handing over the same callback, and to a password reset dialog.
 */
package co.syvizo.m.accounts.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.login.request.CustomLoginSpiceRequest;
import co.syvizo.m.comm.rest.api.login.response.CustomLoginSpiceResponse;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * This class handles the login via email. It offers the possibility to switch to the
 * email registration dialog as well as to reset the password.
 */
public class EmailLoginDialog extends DialogBase implements
        AuthStatusCallback, RequestListener<CustomLoginSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(EmailLoginDialog.class, true);

    /**
     * Supplied by the caller and passed on unchanged when switching to registration. onFailure and
     * onSuccess check it for null, but signUp's validation branches call it directly.
     */
    AuthStatusCallback statusCallback;

    EditText passwordEdit;
    EditText eMailEdit;

    TextView userInfo;
    ProgressBar progressBar;

    View executeBtn;
    View registerSwitchBtn;
    View forgotPassword;

    public EmailLoginDialog(AbstractLoginActivity activity, AuthStatusCallback statusCallback) {
        super(activity, R.layout.v602_accounts_email_login, DialogType.FULLSCREEN_DIALOG);
        this.statusCallback = statusCallback;
        LOG.v("ctor");

        setTitle(R.string.s083_log_in_log_in_title);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextAppearance(R.style.title_light);

        passwordEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_password, EditText.class);
        eMailEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_email, EditText.class);
        userInfo = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_info, TextView.class);

        progressBar = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_progress, ProgressBar.class);

        executeBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_executeBtn, View.class);
        // Clicking runs signUp, which validates the input and schedules the login request.
        executeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });

        registerSwitchBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_switch_to_register, View.class);
        forgotPassword = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_forgot_password, View.class);
        initOnClickListeners(activity);
    }

    private void initOnClickListeners(final AbstractLoginActivity context) {
        registerSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailRegisterDialog dialog = new EmailRegisterDialog(context, statusCallback);
                // The animation is set on the window before show so that the opening transition
                // uses it.
                dialog.getWindow().getAttributes().windowAnimations = R.style.email_dialog_animation;
                dialog.show();
                // Dismissal waits 1000 ms so the register dialog appears before this one closes.
                // Because the callback is shared, results from either dialog reach the same
                // caller.
                registerSwitchBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000);
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset dialog receives no status callback, so nothing from that path reaches
                // the caller.
                dismiss();
                new ResetPasswordDialog(getContext()).show();
            }
        });
    }

    private void signUp() {
        LOG.i("signUp");
        String password = passwordEdit.getText().toString();
        String email = eMailEdit.getText().toString();
        // Email is checked before password, so only the first invalid field's message is shown. A
        // validation failure calls the caller's onFailure(null) directly, not this class's
        // onFailure. Because of that, no exception report is sent and the button and progress bar
        // are left untouched.
        if (AccountInputValidator.isValidEmail(email) == false) {
            userInfo.setText(R.string.s502_register_error_email);
            userInfo.setVisibility(View.VISIBLE);
            statusCallback.onFailure(null);
        } else if (AccountInputValidator.isValidPassword(password) == false) {
            userInfo.setText(R.string.s504_register_error_password);
            userInfo.setVisibility(View.VISIBLE);
            statusCallback.onFailure(null);
        } else {
            // Making the button unclickable blocks duplicate requests. onFailure makes it
            // clickable again, and onSuccess dismisses the dialog instead.
            executeBtn.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.GONE);

            // The response arrives in onRequestSuccess or onRequestFailure.
            UybSpiceManager.schedule(new CustomLoginSpiceRequest(email, password), this);
        }
    }

    @Override
    public void onFailure(ServerError e) {
        LOG.w("onFailure " + e);
        ExceptionHandler.logAndSendException(new WarnException());
        progressBar.setVisibility(View.GONE);
        executeBtn.setClickable(true);

        // A non-null error shows the generic login-failed text and a null one shows the no-network
        // text. The server's own message is not displayed here.
        if (e != null) {
            userInfo.setText(R.string.s505_login_failed_title);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            userInfo.setText(R.string.s506_market_place_noNetwork_text);
            userInfo.setVisibility(View.VISIBLE);
        }

        if (statusCallback != null) {
            statusCallback.onFailure(e);
        } else {
            LOG.w("statusCallback == null");
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Turns the transport exception into a ServerError so that every failure shares one path.
        onFailure(ServerError.forSpiceException(spiceException));
    }

    @Override
    public void onRequestSuccess(CustomLoginSpiceResponse customLoginSpiceResponse) {
        // A delivered response whose wasSuccess is false still counts as a failure.
        if (customLoginSpiceResponse.wasSuccess()) {
            onSuccess();
        } else {
            onFailure(customLoginSpiceResponse.getServerError());
        }
    }

    @Override
    public void onSuccess() {
        LOG.i("onSuccess");
        progressBar.setVisibility(View.GONE);
        // The dialog is dismissed before the caller is notified, so it is already closed when the
        // caller's onSuccess runs.
        dismiss();
        if (statusCallback != null) {
            statusCallback.onSuccess();
        } else {
            LOG.w("statusCallback == null");
        }
    }

    @Override
    public boolean waitForSpiceServerRequests() {
        return true;
    }
}
