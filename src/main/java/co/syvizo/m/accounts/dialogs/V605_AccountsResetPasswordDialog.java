/*
 * Dialog that asks for an email and sends a password-reset request when the right button is
 * pressed. If the email is valid, the input and the button are locked, progress is shown, and
 * AuthClient.resetPassword is called with this dialog as the callback. On success the title
 * becomes a success message, the explanation text is hidden, and the right button is rebound to
 * just close the dialog. On failure the input and the button are unlocked and an error is shown.
 */
package co.syvizo.m.accounts.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.api.ServerError;

public class V605_AccountsResetPasswordDialog extends V614_DialogBase implements DialogInterface.OnClickListener, AuthClient.StatusCallback
{
    private static final LLog LOG = LLogImpl.getLogger(V605_AccountsResetPasswordDialog.class);

    private EditText email;
    private ProgressBar requestRunning;

    private View resetPasswordText;
    private TextView errorText;

    private AuthClient authClient;

    public V605_AccountsResetPasswordDialog(Context context)
    {
        super(context, R.layout.v605_accounts_reset_password);
        setTitle(R.string.s084_log_in_reset_password);
        // This dialog is the right button's listener until onSuccess binds a close-only listener.
        setRightButton(R.string.s544_button_continue, this);

        this.email = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_emailText, EditText.class);
        this.requestRunning = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_progressBar, ProgressBar.class);

        // Fetched with plain findViewById because only its visibility is changed, in onSuccess.
        this.resetPasswordText = findViewById(R.id.log_in_reset_password_text);
        this.errorText = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_error, TextView.class);

        authClient = new AuthClient(getContext());
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String userEmail = email.getText().toString();
        // For an invalid email only errorText is made visible. Its text is whatever it last held:
        // the layout's initial text, or a failure message set by an earlier onFailure.
        if(AccountInputValidator.isValidEmail(userEmail))
        {
            // The input and the right button are locked so that no second request starts while one
            // is running.
            email.setEnabled(false);
            errorText.setVisibility(View.GONE);
            requestRunning.setVisibility(View.VISIBLE);
            disableRightButton();

            authClient.resetPassword(this, userEmail);



        }
        else
        {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
        requestRunning.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        resetPasswordText.setVisibility(View.GONE);
        // The success message replaces the title, since the explanation text is hidden.
        setTitle(R.string.s507_register_password_recovery_success_message);

        DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                V605_AccountsResetPasswordDialog.this.dismiss();
            }
        };


        // The button is rebound to close the dialog and enabled again, because onClick disabled it
        // before the request.
        setRightButton(R.string.s510_migration_error_message_btn_close, buttonClickListener);
        enableRightButton();

    }

    @Override
    public void onFailure(ServerError error) {
        // The error may be null, in which case string concatenation logs the word null.
        LOG.e("onFailure" + error);
        email.setEnabled(true);
        requestRunning.setVisibility(View.GONE);

        // A non-null error is shown as a failed recovery, and null is shown as no network.
        if (error != null) {
            errorText.setText(R.string.s508_register_password_recovery_faild_message);
            errorText.setVisibility(View.VISIBLE);
        } else {
            // Network Error
            errorText.setText(R.string.s506_market_place_noNetwork_text);
            errorText.setVisibility(View.VISIBLE);
        }

        // The right button still runs onClick, so the user can correct the email and send again.
        enableRightButton();

    }
}
