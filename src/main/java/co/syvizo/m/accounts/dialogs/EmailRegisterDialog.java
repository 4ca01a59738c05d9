/*
 * Collects first name, last name, email and password, validates them in that order and schedules a
 * registration request. The outcome returns through the RequestListener methods into this dialog's
 * onSuccess or onFailure. Those reset the busy state and forward to the caller's
 * AuthStatusCallback. A switch button opens EmailLoginDialog with the same callback, so the caller
 * hears from whichever dialog finishes.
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
import co.syvizo.m.comm.rest.api.register.request.CustomRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.register.response.CustomRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * This class displays a dialog, which offers the possibility to register the email
 * through an email register request. It also offers the possibility to switch to
 * the {@link EmailLoginDialog}, which handles logins via email.
 */
public class EmailRegisterDialog extends DialogBase implements AuthStatusCallback,
        RequestListener<CustomRegisterSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(EmailRegisterDialog.class, true);

    /**
     * Dereferenced without a null check in validation, onFailure and onSuccess, so the constructor
     * needs a non-null value.
     */
    private AuthStatusCallback statusCallback;

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText passwordEdit;
    private EditText eMailEdit;

    private TextView userInfo;
    private ProgressBar progressBar;

    private View executeBtn;
    private View loginSwitchBtn;

    public EmailRegisterDialog(final AbstractLoginActivity context, AuthStatusCallback statusCallback) {
        super(context, R.layout.dialog_email_register, DialogType.FULLSCREEN_DIALOG);
        this.statusCallback = statusCallback;
        LOG.v("ctor");

        setTitle(R.string.s071_log_in_sign_up_title);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextAppearance(R.style.title_light);

        firstNameEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_firstName, EditText.class);
        lastNameEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_lastName, EditText.class);
        passwordEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_password, EditText.class);
        eMailEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_eMail, EditText.class);
        userInfo = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_info, TextView.class);

        progressBar = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_progress, ProgressBar.class);
        executeBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_executeBtn, View.class);
        // Clicking runs registerCustom.
        executeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerCustom();
            }
        });

        loginSwitchBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_switchToLogin,
                View.class);
        loginSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands this dialog's callback on, so the login dialog reports to the same caller.
                EmailLoginDialog dialog = new EmailLoginDialog(context, EmailRegisterDialog.this
                        .statusCallback);
                dialog.getWindow().getAttributes().windowAnimations = R.style.email_dialog_animation;
                dialog.show();
                // Waits 1000 ms before dismissing, so the login dialog is already showing when
                // this one closes.
                loginSwitchBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000);
            }
        });
    }

    private void registerCustom() {
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String email = eMailEdit.getText().toString();

        // The first invalid field sets the info text and reports onFailure(null) to the caller,
        // and later fields are skipped. For example, a valid first name with an invalid last name
        // shows the last-name message, and email and password are never checked. This path sends
        // no exception report and leaves the button enabled.
        if (AccountInputValidator.isValidName(firstName) == false) {
            userInfo.setText(R.string.s500_register_error_first_name);
            userInfo.setVisibility(View.VISIBLE);
            statusCallback.onFailure(null);
        } else if (AccountInputValidator.isValidName(lastName) == false) {
            userInfo.setText(R.string.s501_register_error_last_name);
            userInfo.setVisibility(View.VISIBLE);
            statusCallback.onFailure(null);
        } else if (AccountInputValidator.isValidEmail(email) == false) {
            userInfo.setText(R.string.s502_register_error_email);
            userInfo.setVisibility(View.VISIBLE);
            statusCallback.onFailure(null);
        } else if (AccountInputValidator.isValidPassword(password) == false) {
            userInfo.setText(R.string.s504_register_error_password);
            userInfo.setVisibility(View.VISIBLE);
            statusCallback.onFailure(null);
        } else {
            // The execute button is disabled while the request runs.
            executeBtn.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.GONE);
            // The response comes back to onRequestSuccess or onRequestFailure.
            UybSpiceManager.schedule(new CustomRegisterSpiceRequest(firstName, lastName,
                    email, password), this);
        }
    }

    @Override
    public boolean waitForSpiceServerRequests(){
        return true;
    }

    @Override
    public void onFailure(ServerError e) {
        LOG.w("onFailure " + e);
        // Every failure that reaches this method, transport errors included, is reported through
        // ExceptionHandler before the UI is reset.
        ExceptionHandler.logAndSendException(new WarnException());
        progressBar.setVisibility(View.GONE);
        // Re-enables the button that was disabled in registerCustom, so the user can retry.
        executeBtn.setEnabled(true);
        // Any non-null error shows the email-taken message whatever it contains, and null shows
        // the no-network text.
        if (e != null) {
            LOG.w("Error: " + e);
            userInfo.setText(R.string.s503_register_error_email_taken);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            userInfo.setText(R.string.s506_market_place_noNetwork_text);
            userInfo.setVisibility(View.VISIBLE);
        }
        statusCallback.onFailure(e);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Turns the transport exception into a ServerError, so it takes the same failure path.
        onFailure(ServerError.forSpiceException(spiceException));
    }

    @Override
    public void onRequestSuccess(CustomRegisterSpiceResponse customRegisterSpiceResponse) {
        // When wasSuccess is false, the response's own error goes to onFailure.
        if (customRegisterSpiceResponse.wasSuccess()) {
            onSuccess();
        } else {
            onFailure(customRegisterSpiceResponse.getServerError());
        }
    }

    @Override
    public void onSuccess() {
        LOG.i("onSuccess()");
        progressBar.setVisibility(View.GONE);
        // The caller is notified before dismiss, the reverse of the order in
        // EmailLoginDialog.onSuccess.
        statusCallback.onSuccess();
        dismiss();
    }
}
