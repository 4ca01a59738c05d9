/*
 * Full-screen dialog that takes an email and a password, checks both locally, then asks AuthClient
 * to log in, with itself as the callback. The result comes back through onSuccess or onFailure,
 * which update the progress bar and info text and then pass the outcome to the caller's
 * statusCallback if it is non-null. Two links leave the dialog. One opens the register dialog,
 * which is shown first, and this dialog is dismissed a second later. The other dismisses this
 * dialog first and then opens the reset-password dialog.
 */
package co.syvizo.m.accounts.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.api.ServerError;

/**
 * Dialog for email based login
 */
public class V602_AccountsEmailLoginDialog extends V614_DialogBase implements AuthClient.StatusCallback {

    EditText passwordEdit;
    EditText eMailEdit;
    TextView userInfo;
    ProgressBar progressBar;
    View executeBtn;
    View registerSwitchBtn;
    View forgotPassword;
    AuthClient authClient;
    /**
     * Caller's callback, possibly null. It receives this dialog's outcomes and is also handed to
     * the register dialog on a switch.
     */
    AuthClient.StatusCallback statusCallback;

    public V602_AccountsEmailLoginDialog(AbstractLoginActivity context, AuthClient.StatusCallback statusCallback) {
        super(context, R.layout.v602_accounts_email_login, DialogType.FULLSCREEN_DIALOG);

        this.statusCallback = statusCallback;
        // Each dialog instance builds its own AuthClient from the dialog context.
        authClient = new AuthClient(getContext());

        setTitle(R.string.s083_log_in_log_in_title);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextStyle(R.style.title_light);

        passwordEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_password, EditText.class);
        eMailEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_email, EditText.class);
        userInfo = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_info, TextView.class);
        progressBar = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_progress, ProgressBar.class);

        executeBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_executeBtn, View.class);
        // The execute button runs signUp, which validates input and sends the login request.
        executeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signUp();
            }
        });
        registerSwitchBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_switch_to_register, View.class);
        forgotPassword = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_forgot_password, View.class);

        initOnClickListeners(context);
    }

    private void initOnClickListeners(final AbstractLoginActivity context) {
        registerSwitchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The register dialog gets the caller's callback rather than this dialog, so a
                // registration outcome reaches the caller directly.
                V603_AccountsEmailRegisterDialog emailRegisterDialog = new V603_AccountsEmailRegisterDialog(context, statusCallback);
                emailRegisterDialog.getWindow().getAttributes().windowAnimations = R.style.email_dialog_animation;
                emailRegisterDialog.show();

                // Dismissal is posted 1000 ms later, so the register dialog is already on screen
                // when this one closes.
                registerSwitchBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        V602_AccountsEmailLoginDialog.this.dismiss();
                    }
                }, 1000);
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset dialog receives only a Context and no callback, so its outcome never
                // reaches statusCallback.
                V602_AccountsEmailLoginDialog.this.dismiss();

                V605_AccountsResetPasswordDialog resetPasswordDialog = new V605_AccountsResetPasswordDialog(getContext());
                resetPasswordDialog.show();
            }
        });
    }

    /**
     * Email is checked before password, and only the first failure is shown. For example, a
     * malformed email together with an empty password shows only the email error.
     */
    private void signUp() {
        String password = passwordEdit.getText().toString();
        String email = eMailEdit.getText().toString();

        if (!AccountInputValidator.isValidEmail(email)) {
            userInfo.setText(R.string.s502_register_error_email);
            userInfo.setVisibility(View.VISIBLE);
        } else if (!AccountInputValidator.isValidPassword(password)) {
            userInfo.setText(R.string.s504_register_error_password);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            // The button stays unclickable while the request runs. onFailure makes it clickable
            // again, and onSuccess dismisses the dialog instead.
            executeBtn.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.GONE);
            authClient.loginCustom(this, email, password);

        }
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
        // The dialog is dismissed before the caller's callback runs.
        dismiss();
        if (statusCallback != null) {
            statusCallback.onSuccess();
        }
    }

    @Override
    public void onFailure(ServerError error) {
        progressBar.setVisibility(View.GONE);
        executeBtn.setClickable(true);
        // A non-null ServerError is shown as a failed login. A null error is treated as having no
        // network.
        if (error != null) {
            userInfo.setText(R.string.s505_login_failed_title);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            // networkError
            userInfo.setText(R.string.s506_market_place_noNetwork_text);
            userInfo.setVisibility(View.VISIBLE);
        }

        // The caller is told after the message is set and gets the same error value, which may be
        // null.
        if (statusCallback != null) {
            statusCallback.onFailure(error);
        }
    }
}
