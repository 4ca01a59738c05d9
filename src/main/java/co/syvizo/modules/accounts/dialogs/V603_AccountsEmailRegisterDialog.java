/*
 * Registration form for a new email account, built like the email login dialog. The execute button
 * checks first name, last name, email and password in that order and shows the message for the
 * first one that fails. When all pass, it disables itself, shows progress and calls registerCustom
 * with this dialog as the callback. Results go to the caller's callback, and the switch button
 * returns to the login dialog while keeping that same callback.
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

public class V603_AccountsEmailRegisterDialog extends V614_DialogBase implements AuthClient.StatusCallback {

    private static final LLog LOG = LLog.getLogger(V603_AccountsEmailRegisterDialog.class);

    /**
     * The caller's callback, which may be null. When this dialog is opened from the login dialog
     * it is the login chooser's callback, so a successful registration reaches that chooser's
     * onRegister.
     */
    private AuthClient.StatusCallback statusCallback;
    private AuthClient authClient;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText passwordEdit;
    private EditText eMailEdit;
    private TextView userInfo;
    private ProgressBar progressBar;
    private View executeBtn;
    private View loginSwitchBtn;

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
        executeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        loginSwitchBtn = ViewGetterUtils.findView(this, R.id.dialog_accounts_email_register_switchToLogin, View.class);
        loginSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                V602_AccountsEmailLoginDialog emailLoginDialog = new V602_AccountsEmailLoginDialog(context, V603_AccountsEmailRegisterDialog.this.statusCallback);
                emailLoginDialog.getWindow().getAttributes().windowAnimations = R.style.email_dialog_animation;
                emailLoginDialog.show();
                // The login dialog is shown first and this one is dismissed after a second, so
                // both are open briefly while the new window animates in.
                loginSwitchBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000L);
            }
        });

    }

    private void signup() {
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String email = eMailEdit.getText().toString();

        // Only one message is shown at a time. For example, if both the first name and the email
        // fail their checks, only the first-name message appears, because the email is checked
        // only after both names pass.
        if (!AccountInputValidator.isValidName(firstName)) {
            userInfo.setText(R.string.s500_register_error_first_name);
            userInfo.setVisibility(View.VISIBLE);
        } else if (!AccountInputValidator.isValidName(lastName)) {
            userInfo.setText(R.string.s501_register_error_last_name);
            userInfo.setVisibility(View.VISIBLE);
        } else if (!AccountInputValidator.isValidEmail(email)) {
            userInfo.setText(R.string.s502_register_error_email);
            userInfo.setVisibility(View.VISIBLE);
        } else if (!AccountInputValidator.isValidPassword(password)) {
            userInfo.setText(R.string.s504_register_error_password);
            userInfo.setVisibility(View.VISIBLE);
        }else {
            // updateUI, show progress bar
            executeBtn.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.GONE);
            // The button stays disabled until onFailure enables it again; on success the dialog
            // closes instead.
            authClient.registerCustom(this, email, password, firstName, lastName);
        }
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
        // The caller, if it gave a callback, is notified before this dialog closes.
        if(statusCallback != null) statusCallback.onSuccess();
        dismiss();
    }

    @Override
    public void onFailure(ServerError error) {
        progressBar.setVisibility(View.GONE);
        // Re-enabled so the user can correct the input and try again.
        executeBtn.setEnabled(true);
        // The caller is told before the message is set, the reverse of the login dialog's order.
        if(statusCallback != null) statusCallback.onFailure(error);
        // Any non-null error is shown as the email-taken message, whatever the server reported; a
        // null error is treated as no network.
        if (error != null) {
            userInfo.setText(R.string.s503_register_error_email_taken);
            userInfo.setVisibility(View.VISIBLE);
        } else {
            userInfo.setText(R.string.s506_market_place_noNetwork_text);
            userInfo.setVisibility(View.VISIBLE);
        }
    }
}
