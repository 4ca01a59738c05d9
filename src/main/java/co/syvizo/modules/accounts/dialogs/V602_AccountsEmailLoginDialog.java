/*
 * Email and password login form used by the login chooser. The execute button checks the email and
 * then the password, showing the message for the first that fails. When both pass, it makes itself
 * unclickable, shows progress and calls loginCustom with this dialog as the callback. onSuccess
 * closes the dialog and onFailure restores the button with a message; both then forward to the
 * caller's callback, which is also handed on when the user switches to the registration dialog.
 */
package co.syvizo.modules.accounts.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.modules.accounts.helpers.AccountInputValidator;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.newauth.AuthClient;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.support.dialogs.V614_DialogBase;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V602_AccountsEmailLoginDialog extends V614_DialogBase implements AuthClient.StatusCallback {

    private static final LLog LOG = LLog.getLogger(V602_AccountsEmailLoginDialog.class);

    /**
     * The caller's callback, which may be null. It is passed unchanged to the registration dialog,
     * so either form reports to the same place.
     */
    AuthClient.StatusCallback statusCallback;
    AuthClient authClient;
    View executeBtn;
    View registerSwitchBtn;
    View forgotPassword;

    EditText passwordEdit;
    EditText eMailEdit;
    TextView userInfo;
    ProgressBar progressBar;


    public V602_AccountsEmailLoginDialog(final AbstractLoginActivity context, AuthClient.StatusCallback statusCallback) {
        super(context, R.layout.v602_accounts_email_login, DialogType.FULLSCREEN_DIALOG);
        this.statusCallback = statusCallback;
        authClient = new AuthClient(getContext());

        setTitle(R.string.s083_log_in_log_in_title);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextStyle(R.style.title_light);

        passwordEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_password, EditText.class);
        eMailEdit = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_email, EditText.class);
        userInfo = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_info, TextView.class);
        progressBar = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_progress, ProgressBar.class);

        executeBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_executeBtn, View.class);
        executeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        registerSwitchBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_switch_to_register, View.class);
        registerSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                V603_AccountsEmailRegisterDialog emailRegisterDialog = new V603_AccountsEmailRegisterDialog(context, V602_AccountsEmailLoginDialog.this.statusCallback);
                emailRegisterDialog.getWindow().getAttributes().windowAnimations = R.style.email_dialog_animation;
                emailRegisterDialog.show();
                // The registration dialog is shown first and this one is dismissed a second later,
                // so the new window animates in while this one is still open.
                registerSwitchBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000L);
            }
        });

        forgotPassword = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_login_forgot_password, View.class);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset dialog gets no callback, so the caller is not told about this path.
                dismiss();
                V605_AccountsResetPasswordDialog resetPasswordDialog = new V605_AccountsResetPasswordDialog(getContext());
                resetPasswordDialog.show();
            }
        });

    }

    private void signup() {

        String password = passwordEdit.getText().toString();
        String email = eMailEdit.getText().toString();

        // The email is checked before the password, so when both are wrong only the email message
        // appears.
        if (!AccountInputValidator.isValidEmail(email)) {
            userInfo.setText(R.string.s502_register_error_email);
            userInfo.setVisibility(View.VISIBLE);
            return;
        }

        if (!AccountInputValidator.isValidPassword(password)) {
            userInfo.setText(R.string.s504_register_error_password);
            userInfo.setVisibility(View.VISIBLE);
            return;
        }

        // updateUI, show progress bar set clickable to false
        executeBtn.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        userInfo.setVisibility(View.GONE);

        // Reached only when both checks pass. The button stays unclickable until onFailure
        // restores it; onSuccess closes the dialog instead.
        authClient.loginCustom(this, email, password);
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
        // The dialog is dismissed before the caller is told, the reverse of the registration
        // dialog's order.
        dismiss();
        if(statusCallback != null) statusCallback.onSuccess();
    }

    @Override
    public void onFailure(ServerError error) {
        progressBar.setVisibility(View.GONE);
        executeBtn.setClickable(true);

        // A null error is treated as no network connection; any non-null error shows the generic
        // login-failed text.
        if (error != null) {
            userInfo.setText(R.string.s505_login_failed_title);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            userInfo.setText(R.string.s506_market_place_noNetwork_text);
            userInfo.setVisibility(View.VISIBLE);
        }
        // Forwarded after the message is set. In the login chooser this leads to its onError.
        if(statusCallback != null) statusCallback.onFailure(error);
    }
}
