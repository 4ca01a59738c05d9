/*
 * Full-screen dialog that collects first name, last name, email and password, validates them in
 * order, then asks AuthClient to register, with itself as the callback. onSuccess and onFailure
 * update the progress bar and info text and pass the outcome on to the caller's callback. A link
 * switches to the login dialog, which receives the same outer callback. The login dialog opens
 * this register dialog in the same way, so a user can switch back and forth while each new dialog
 * keeps the caller's callback. Each switch builds a fresh dialog, and the old one is dismissed one
 * second after the new one is shown.
 */
package co.syvizo.m.accounts.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.api.ServerError;

/**
 * Dialog for email based register
 */
public class V603_AccountsEmailRegisterDialog extends V614_DialogBase implements AuthClient.StatusCallback {

    private static final LLog LOG = LLogImpl.getLogger(V603_AccountsEmailRegisterDialog.class);

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText passwordEdit;
    private EditText eMailEdit;
    private TextView userInfo;
    private ProgressBar progressBar;
    private View executeBtn;
    private View loginSwitchBtn;

    /**
     * Outer callback from the caller. It may be null (the login dialog hands on its own) and is
     * checked before every use.
     */
    private AuthClient.StatusCallback statusCallback;
    /**
     * Own AuthClient per dialog instance, created from the dialog context.
     */
    private AuthClient authClient;

    /**
     * statusCallback may be null; see the field.
     */
    public V603_AccountsEmailRegisterDialog(final AbstractLoginActivity context, AuthClient.StatusCallback statusCallback) {
        super(context, R.layout.v603_accounts_email_register, DialogType.FULLSCREEN_DIALOG);

        this.statusCallback = statusCallback;
        authClient = new AuthClient(getContext());


        setTitle(R.string.s071_log_in_sign_up_title);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextStyle(R.style.title_light);

        firstNameEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_firstName, EditText.class);
        lastNameEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_lastName, EditText.class);
        passwordEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_password, EditText.class);
        eMailEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_eMail, EditText.class);
        userInfo = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_info, TextView.class);
        progressBar = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_progress, ProgressBar.class);

        executeBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_executeBtn, View.class);
        // The execute button runs signup, which validates all four fields and then sends the
        // request.
        executeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signup();
            }

        });

        loginSwitchBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_switchToLogin, View.class);
        loginSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the outer callback on, never this dialog, so login results go straight to
                // the original caller.
                V602_AccountsEmailLoginDialog emailLoginDialog = new V602_AccountsEmailLoginDialog(context, V603_AccountsEmailRegisterDialog.this.statusCallback);
                emailLoginDialog.getWindow().getAttributes().windowAnimations = R.style.email_dialog_animation;
                emailLoginDialog.show();

                // Delayed by 1000 ms so the login dialog is showing before this one is dismissed.
                loginSwitchBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        V603_AccountsEmailRegisterDialog.this.dismiss();
                    }
                }, 1000);
            }
        });
    }


    private void signup() {
        // Starts true, and only a failed check in the chain below clears it.
        boolean isReady = true;

        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String email = eMailEdit.getText().toString();

        // The checks run in the order first name, last name, email, password, and only the first
        // failure is shown. For example, valid names with a bad email and an empty password show
        // only the email message.
        if (!AccountInputValidator.isValidName(firstName)) {
            userInfo.setText(R.string.s500_register_error_first_name);
            userInfo.setVisibility(View.VISIBLE);
            isReady = false;
        } else if (!AccountInputValidator.isValidName(lastName)) {
            userInfo.setText(R.string.s501_register_error_last_name);
            userInfo.setVisibility(View.VISIBLE);
            isReady = false;
        } else if (!AccountInputValidator.isValidEmail(email)) {
            userInfo.setText(R.string.s502_register_error_email);
            userInfo.setVisibility(View.VISIBLE);
            isReady = false;
        } else if (!AccountInputValidator.isValidPassword(password)) {
            userInfo.setText(R.string.s504_register_error_password);
            userInfo.setVisibility(View.VISIBLE);
            isReady = false;
        }

        // Reached only when all four checks passed. The execute button is disabled while the
        // request runs.
        if (isReady) {
            // The button is disabled here and re-enabled in onFailure, so only one request can be
            // started at a time through it.
            executeBtn.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.GONE);
            authClient.registerCustom(this, email, password, firstName, lastName);


        }
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
        // Unlike the login dialog, the caller is notified before this dialog is dismissed.
        if (statusCallback != null) {
            statusCallback.onSuccess();
        }
        dismiss();
    }

    @Override
    public void onFailure(ServerError error) {
        progressBar.setVisibility(View.GONE);
        // Re-enabled so the user can edit the fields and retry.
        executeBtn.setEnabled(true);
        // The caller is notified before the message below is set.
        if (statusCallback != null) {
            statusCallback.onFailure(error);
        }
        // Any non-null ServerError is shown as the email-taken message, whatever its content. A
        // null error is shown as the no-network message.
        if (error != null) {
            userInfo.setText(R.string.s503_register_error_email_taken);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            userInfo.setText(R.string.s506_market_place_noNetwork_text);
            userInfo.setVisibility(View.VISIBLE);
        }
    }
}
