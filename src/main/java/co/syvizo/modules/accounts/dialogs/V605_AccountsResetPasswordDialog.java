/*
 * Password reset dialog that asks for an email address and sends a reset request. Its right button
 * runs onClick, which checks the email, then locks the input and the button, shows progress and
 * calls resetPassword with this dialog as the callback. Success hides the form text and turns the
 * right button into a close button. Failure unlocks the input and the button and shows an error.
 */
package co.syvizo.modules.accounts.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.accounts.helpers.AccountInputValidator;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.newauth.AuthClient;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.support.dialogs.V614_DialogBase;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V605_AccountsResetPasswordDialog extends V614_DialogBase implements DialogInterface.OnClickListener, AuthClient.StatusCallback {

    private static final LLog LOG = LLog.getLogger(V605_AccountsResetPasswordDialog.class);

    private EditText email;
    private ProgressBar requestRunning;
    private View resetPasswordText;
    private TextView errorText;


    private AuthClient authClient;

    public V605_AccountsResetPasswordDialog(Context context) {
        super(context, R.layout.v605_accounts_reset_password);
        setTitle(R.string.s084_log_in_reset_password);

        // This dialog handles the button itself until onSuccess replaces the handler with one that
        // only dismisses.
        setRightButton(R.string.s544_button_continue, this);

        email = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_emailText, EditText.class);
        requestRunning = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_progressBar, ProgressBar.class);
        resetPasswordText = findViewById(R.id.log_in_reset_password_text);
        errorText = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_error, TextView.class);

        authClient = new AuthClient(getContext());

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String userEmail = email.getText().toString();
        // An invalid email makes errorText visible without setting its text, so it shows whatever
        // it last held, such as a message from an earlier failure.
        if (AccountInputValidator.isValidEmail(userEmail)) {
            email.setEnabled(false);
            errorText.setVisibility(View.GONE);
            requestRunning.setVisibility(View.VISIBLE);
            // Disabled until onSuccess or onFailure enables it again, so only one reset request
            // runs at a time from this button.
            disableRightButton();
            authClient.resetPassword(this, userEmail);
        } else {
            errorText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSuccess() {
        requestRunning.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        resetPasswordText.setVisibility(View.GONE);
        // The success message goes into the title, while the explanatory text above the field is
        // hidden.
        setTitle(R.string.s507_register_password_recovery_success_message);
        setRightButton(R.string.s510_migration_error_message_btn_close, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        enableRightButton();
    }

    @Override
    public void onFailure(ServerError error) {
        LOG.e("onFailure" + error);
        email.setEnabled(true);
        requestRunning.setVisibility(View.GONE);
        // A non-null error shows the recovery-failed text; a null error is treated as no network
        // connection.
        if(error != null) {
            errorText.setText(R.string.s508_register_password_recovery_faild_message);
            errorText.setVisibility(View.VISIBLE);
        }
        else {
            errorText.setText(R.string.s506_market_place_noNetwork_text);
            errorText.setVisibility(View.VISIBLE);
        }
        enableRightButton();
    }
}
