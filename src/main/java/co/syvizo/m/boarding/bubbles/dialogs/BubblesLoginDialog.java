/*
 * Full-screen login dialog with Facebook, Google and email sign-in plus a cancel button, reporting
 * results to an optional LoginListener. Google and Facebook clicks show the progress bar, strip
 * the listeners from all four buttons and pass a callback to the activity. On success the callback
 * closes the dialog and calls onRegister. On failure it re-enables the buttons and shows an alert
 * through onError. The email button dismisses this dialog and gives an equivalent callback to
 * EmailLoginDialog, while cancel and outside taps just dismiss and call nothing on the listener.
 */
package co.syvizo.m.boarding.bubbles.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.dialogs.EmailLoginDialog;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.dialog.LogInSkipConfirmDialog;

public class BubblesLoginDialog extends DialogBase {

  private static final LLog LOG = LLogImpl.getLogger(BubblesLoginDialog.class, true);
  private ProgressBar progressBar;
  private View facebookLogin;
  private View cancelLogin;
  private UYBUserManager userManager;
  private View emailLogin;
  private View googleLogin;
  /**
   * May be null when the one-argument constructor is used, so each call on it is guarded.
   */
  private BubblesLoginDialog.LoginListener listener;
  /**
   * Stored so the button listeners can be recreated once a request finishes.
   */
  private AbstractLoginActivity loginActivity;

  /**
   * Callers learn whether sign-in succeeded, was skipped after confirmation, or failed.
   */
  public interface LoginListener {
    void onRegister();
    void onReject();
    void onError();
  }

  public BubblesLoginDialog(AbstractLoginActivity loginActivity) {
    this(loginActivity, null);
  }

  public BubblesLoginDialog(AbstractLoginActivity loginActivity, final BubblesLoginDialog.LoginListener listener) {
    super(loginActivity, R.layout.dialog_bubbles_login, DialogType.FULLSCREEN_DIALOG);
    this.loginActivity = loginActivity;
    this.userManager = new UYBUserManager();

    setTitle(R.string.s083_log_in_log_in_title);
    setTitleBackgroundColor(this.getContext().getResources().getColor(R.color.app_dialog_title_background));
    setTitleTextAppearance(R.style.title_light);

    // find all
    this.facebookLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_login_facebook, View.class);
    this.googleLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_login_google, View.class);
    this.emailLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_login_email, View.class);
    this.cancelLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_login_cancel, View.class);
    this.progressBar = ViewGetterUtils.findView(this, R.id.dialog_bubbles_login_progess, ProgressBar.class);

    // The listener field is assigned afterwards, which is harmless because only callbacks fired
    // after a click read it.
    this.initOnClickListener(loginActivity);

    this.listener = listener;
  }

  @Override
  protected void onOuterClick() {
    super.onOuterClick();
    this.dismiss();
  }

  private void initOnClickListener(final AbstractLoginActivity loginActivity) {

    this.cancelLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closes without calling the listener, so a cancel reports no result.
        BubblesLoginDialog.this.dismiss();
      }
    });

    this.emailLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismissing first means a later failure from the email dialog finds this one hidden, so
        // showErrorDialog shows no alert. onError still informs the listener.
        BubblesLoginDialog.this.dismiss();
        new EmailLoginDialog(loginActivity, BubblesLoginDialog.this.getLoginStatusCallback()).show();
      }
    });

    this.googleLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LOG.d("google login");
        // The buttons are disabled until the activity reports back through the callback.
        BubblesLoginDialog.this.startLoadingAnimation();
        loginActivity.loginGoogle(BubblesLoginDialog.this.getGoogleLoginStatusCallback());
      }
    });

    this.facebookLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LOG.d("facebook login");
        BubblesLoginDialog.this.startLoadingAnimation();
        loginActivity.loginFacebook(BubblesLoginDialog.this.getFacebookLoginStatusCallback());
      }
    });
  }

  private void clearOnClickListener() {
    this.cancelLogin.setOnClickListener(null);
    this.emailLogin.setOnClickListener(null);
    this.googleLogin.setOnClickListener(null);
    this.facebookLogin.setOnClickListener(null);
  }

  private void startLoadingAnimation() {
    // Without listeners, repeated taps cannot start parallel login requests.
    this.clearOnClickListener();
    this.progressBar.setVisibility(View.VISIBLE);
  }

  private void stopLoadingAnimation() {
    // The listeners are rebuilt from scratch, since clearOnClickListener dropped the previous
    // instances.
    this.initOnClickListener(loginActivity);
    this.progressBar.setVisibility(View.INVISIBLE);
  }

  private void onRegister() {
    this.stopLoadingAnimation();
    this.dismiss();
    // The listener is called only after the dialog has closed.
    if (this.listener != null) this.listener.onRegister();
  }

  private void onReject() {
    // GO_BACK leaves this dialog and its buttons as they are. CONTINUE re-enables the buttons,
    // closes the dialog and reports the skip.
    LogInSkipConfirmDialog reallyDialog = new LogInSkipConfirmDialog(this.getContext(), new LogInSkipConfirmDialog.Callback() {
      @Override
      public void onClick(LogInSkipConfirmDialog.Click value) {
        if (value.equals(LogInSkipConfirmDialog.Click.GO_BACK)) {

        } else if (value.equals(LogInSkipConfirmDialog.Click.CONTINUE)) {
          BubblesLoginDialog.this.stopLoadingAnimation();
          BubblesLoginDialog.this.dismiss();
          if (BubblesLoginDialog.this.listener != null) BubblesLoginDialog.this.listener.onReject();
        }
      }
    });
    reallyDialog.show();
  }

  private void onError(ServerError error) {
    LOG.e("onError " + error);
    // Re-enabling happens before the alert, so the user can try again. With a null error only the
    // listener is informed.
    this.stopLoadingAnimation();

    if (error != null) {
      this.showErrorDialog(error);
    }
    if (this.listener != null) this.listener.onError();
  }

  private void showErrorDialog(ServerError error) {
    // error dialog
    String errorTitle;
    String errorMesage;
    // With a non-empty details array, the title is the message and the body is the first detail.
    // For example, message "Login failed" and details ["Wrong password"] show exactly those two
    // strings. Otherwise the message is the body and the title comes from the login-failed string
    // resource.
    if (error.getDetails() != null && error.getDetails().length > 0) {
      errorTitle = error.getMessage();
      errorMesage = error.getDetails()[0];
    } else {
      errorMesage = error.getMessage();
      errorTitle = this.getContext().getString(R.string.s505_login_failed_title);
    }

    LOG.e(errorMesage);
    // No alert is shown when this dialog has already been dismissed, as in the email flow.
    if (this.isShowing()) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
      alertDialog.setTitle(errorTitle);
      alertDialog.setMessage(errorMesage);
      alertDialog.setPositiveButton(android.R.string.ok, null);
      alertDialog.show();
    }
  }

  private AuthStatusCallback getLoginStatusCallback() {
    // Handed to EmailLoginDialog: success goes to onRegister and failure goes to onError.
    AuthStatusCallback callback = new AuthStatusCallback() {
      @Override
      public boolean waitForSpiceServerRequests() {
        return true;
      }

      @Override
      public void onSuccess() {
        BubblesLoginDialog.this.onRegister();
      }

      @Override
      public void onFailure(ServerError error) {
        BubblesLoginDialog.this.onError(error);
      }
    };

    return callback;
  }

  private AuthStatusCallback getGoogleLoginStatusCallback() {
    AuthStatusCallback callback = new AuthStatusCallback() {
      @Override
      public boolean waitForSpiceServerRequests() {
        return true;
      }

      @Override
      public void onSuccess() {
        BubblesLoginDialog.this.onRegister();
      }

      @Override
      public void onFailure(ServerError error) {
        BubblesLoginDialog.this.onError(error);
      }
    };

    return callback;
  }

  private AuthStatusCallback getFacebookLoginStatusCallback() {
    AuthStatusCallback callback = new AuthStatusCallback() {
      @Override
      public boolean waitForSpiceServerRequests() {
        return true;
      }

      @Override
      public void onSuccess() {
        BubblesLoginDialog.this.onRegister();
      }

      @Override
      public void onFailure(ServerError error) {
        BubblesLoginDialog.this.onError(error);
      }
    };

    return callback;
  }

  private AuthClient.StatusCallback getRegisterStatusCallback() {
    // Success opens the skip confirmation in onReject rather than onRegister, and failure goes to
    // onError.
    AuthClient.StatusCallback callback = new AuthClient.StatusCallback() {
      @Override
      public void onSuccess() {
        BubblesLoginDialog.this.onReject();
      }

      @Override
      public void onFailure(ServerError error) {
        BubblesLoginDialog.this.onError(error);
      }
    };

    return callback;
  }
}
