/*
 * Runs a password-reset request from a dialog. The user enters an email, and the Continue button
 * validates it and schedules a PasswordResetSpiceRequest with this dialog as its listener. The
 * spice callbacks lead into onSuccess or onFailure, which are also the AuthStatusCallback methods,
 * so every outcome updates the same views. While a request is pending, the email field and the
 * right button are disabled and the progress bar is shown. A failure restores them, while a
 * success replaces the button with one that dismisses the dialog.
 */
package co.syvizo.m.accounts.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.reset.request.PasswordResetSpiceRequest;
import co.syvizo.m.comm.rest.api.reset.request.PasswordResetSpiceResponse;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ResetPasswordDialog extends DialogBase implements DialogInterface.OnClickListener, AuthStatusCallback, RequestListener<PasswordResetSpiceResponse> {
    private static final LLog LOG = LLogImpl.getLogger(ResetPasswordDialog.class, true);

    /**
     * These views are looked up once in the constructor from the inflated layout, and every
     * callback below assumes they were found.
     */
    private EditText email;
    private ProgressBar requestRunning;
    private TextView errorText;
    private View resetPasswordText;

    public ResetPasswordDialog(Context context) {
        super(context, R.layout.dialog_reset_password);

        LOG.v("ctor");

        this.setTitle(R.string.s084_log_in_reset_password);
        this.setRightButton(R.string.s544_button_continue, this);

        this.email = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_emailText, EditText.class);
        this.requestRunning = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_progressBar, ProgressBar.class);
        this.resetPasswordText = this.findViewById(R.id.log_in_reset_password_text);
        this.errorText = ViewGetterUtils.findView(this, R.id.dialog_accounts_reset_password_error, TextView.class);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String emailString = this.email.getText().toString();

        // Invalid input never reaches the server: the field stays enabled and the error view is
        // shown so the user can correct the email and press again.
        if (AccountInputValidator.isValidEmail(emailString)) {
            this.email.setEnabled(false);
            this.errorText.setVisibility(View.GONE);
            this.requestRunning.setVisibility(View.VISIBLE);
            // Disabling the button stops a second request from being scheduled while this one is
            // pending; onFailure and onSuccess both enable it again.
            this.disableRightButton();

            UybSpiceManager.schedule(new PasswordResetSpiceRequest(emailString), this);
        } else {
            LOG.i("not a valid email");
            this.errorText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFailure(ServerError serverError) {
        LOG.w("onFailure" + serverError);

        this.email.setEnabled(true);
        this.requestRunning.setVisibility(View.GONE);

        // A null error is treated as a connectivity problem and gets the no-network text without
        // an exception report; a non-null error gets the recovery-failed text and is reported.
        if(serverError != null) {
            this.errorText.setText(R.string.s508_register_password_recovery_faild_message);
            this.errorText.setVisibility(View.VISIBLE);

            ExceptionHandler.logAndSendException(new IllegalStateException("ResetPassword.AuthStatusCallback.onError: " + serverError));
        } else {
            this.errorText.setText(R.string.s506_market_place_noNetwork_text);
            this.errorText.setVisibility(View.VISIBLE);
        }


        this.enableRightButton();
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        // Transport failures are converted into a ServerError so that both failure paths share one
        // handler.
        this.onFailure(ServerError.forSpiceException(exception));
    }

    @Override
    public void onRequestSuccess(PasswordResetSpiceResponse passwordResetSpiceResponse) {
        // A delivered response can still be a refusal; wasSuccess decides, and a refusal hands its
        // own server error to onFailure.
        if (passwordResetSpiceResponse.wasSuccess()) {
            this.onSuccess();
        } else {
            this.onFailure(passwordResetSpiceResponse.getServerError());
        }
    }

    @Override
    public void onSuccess() {
        LOG.i("onSuccess()");

        this.requestRunning.setVisibility(View.GONE);
        this.errorText.setVisibility(View.GONE);
        // The email field is left disabled here, so after a success the only action left is the
        // close button installed below.
        this.resetPasswordText.setVisibility(View.GONE);
        this.setTitle(R.string.s507_register_password_recovery_success_message);

        this.setRightButton(R.string.s510_migration_error_message_btn_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ResetPasswordDialog.this.dismiss();
            }
        });
        this.enableRightButton();
    }

    @Override
    public boolean waitForSpiceServerRequests() {
        return true;
    }

}
