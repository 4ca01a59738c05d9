/*
 * Full-screen login dialog offering Facebook, Google, email and anonymous sign-in, and reporting
 * the result to an optional LoginListener. Each button starts a flow whose callback funnels into
 * one of three private outcomes: success goes to onRegister, a skip goes through a confirmation
 * dialog in onReject, and a failure goes to onError. While a Google, Facebook or anonymous request
 * runs, the progress bar is visible and all four buttons lose their click listeners.
 * stopLoadingAnimation rebuilds those listeners from the stored activity. The email button instead
 * dismisses this dialog and hands the same outcomes to an EmailLoginDialog.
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

public class BubbleLoginFinalDialog extends DialogBase {

  private static final LLog LOG = LLogImpl.getLogger(BubbleLoginFinalDialog.class, true);
  private ProgressBar progressBar;
  private View anonLogin;
  private AuthClient authClient;
  private View facebookLogin;
  private UYBUserManager userManager;
  private View emailLogin;
  private View googleLogin;
  /**
   * Optional: the one-argument constructor leaves it null, so every notification below checks for
   * null first.
   */
  private BubbleLoginFinalDialog.LoginListener listener;
  /**
   * Kept so stopLoadingAnimation can rebuild the click listeners after clearOnClickListener
   * removed them.
   */
  private AbstractLoginActivity loginActivity;

  /**
   * Receives the result of a finished flow: a successful sign-in, a skip the user confirmed, or a
   * failure.
   */
  public interface LoginListener {
    void onRegister();
    void onReject();
    void onError();
  }

  public BubbleLoginFinalDialog(AbstractLoginActivity loginActivity) {
    this(loginActivity, null);
  }

  public BubbleLoginFinalDialog(AbstractLoginActivity loginActivity, final BubbleLoginFinalDialog.LoginListener listener) {
    super(loginActivity, R.layout.dialog_bubbles_xx_login, DialogType.FULLSCREEN_DIALOG);
    this.loginActivity = loginActivity;
    this.userManager = new UYBUserManager();

    setTitle(R.string.s083_log_in_log_in_title);
    setTitleBackgroundColor(this.getContext().getResources().getColor(R.color.app_dialog_title_background));
    setTitleTextAppearance(R.style.title_light);

    this.authClient = new AuthClient(this.getContext());

    // find all
    this.facebookLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_xx_login_facebook, View.class);
    this.googleLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_xx_login_google, View.class);
    this.emailLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_xx_login_email, View.class);
    this.anonLogin = ViewGetterUtils.findView(this, R.id.dialog_bubbles_xx_login_anonymously, View.class);
    this.progressBar = ViewGetterUtils.findView(this, R.id.dialog_bubbles_xx_login_progress, ProgressBar.class);

    // Listeners are attached before the listener field is set. This is harmless because that field
    // is only read from callbacks that run after a click.
    this.initOnClickListener(loginActivity);

    this.listener = listener;
  }

  @Override
  protected void onOuterClick() {
    super.onOuterClick();
    this.dismiss();
  }

  private void initOnClickListener(final AbstractLoginActivity loginActivity) {
    this.anonLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no user yet, an anonymous account is registered first, and its success leads to the
        // skip confirmation. If a user already exists, the confirmation is shown straight away
        // without the progress bar.
        if (!userManager.isAnyUser()) {
          BubbleLoginFinalDialog.this.startLoadingAnimation();
          authClient.registerAnonym(BubbleLoginFinalDialog.this.getRegisterStatusCallback());
        } else {
          BubbleLoginFinalDialog.this.onReject();
        }
      }
    });

    this.emailLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // This dialog is dismissed before the email dialog opens. If that flow later fails,
        // showErrorDialog finds this dialog not showing and shows no alert, but the listener is
        // still told of the error.
        BubbleLoginFinalDialog.this.dismiss();
        new EmailLoginDialog(loginActivity, BubbleLoginFinalDialog.this.getLoginStatusCallback()).show();
      }
    });

    this.googleLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LOG.d("google login");
        BubbleLoginFinalDialog.this.startLoadingAnimation();
        loginActivity.loginGoogle(BubbleLoginFinalDialog.this.getGoogleLoginStatusCallback());
      }
    });

    this.facebookLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LOG.d("facebook login");
        BubbleLoginFinalDialog.this.startLoadingAnimation();
        loginActivity.loginFacebook(BubbleLoginFinalDialog.this.getFacebookLoginStatusCallback());
      }
    });
  }

  private void clearOnClickListener() {
    this.anonLogin.setOnClickListener(null);
    this.emailLogin.setOnClickListener(null);
    this.googleLogin.setOnClickListener(null);
    this.facebookLogin.setOnClickListener(null);
  }

  private void startLoadingAnimation() {
    // Removing the listeners stops a second tap from starting another request while one is in
    // progress.
    this.clearOnClickListener();
    this.progressBar.setVisibility(View.VISIBLE);
  }

  private void stopLoadingAnimation() {
    // New listener objects are created here; the ones removed by startLoadingAnimation are not
    // kept.
    this.initOnClickListener(loginActivity);
    this.progressBar.setVisibility(View.INVISIBLE);
  }

  private void onRegister() {
    this.stopLoadingAnimation();
    this.dismiss();
    // The dialog is dismissed before the listener is notified, so the listener sees it already
    // closed.
    if (this.listener != null) this.listener.onRegister();
  }

  private void onReject() {
    // GO_BACK re-enables the buttons and leaves the user on the login choices. CONTINUE also
    // closes this dialog and reports the skip. Any other click value does nothing here.
    LogInSkipConfirmDialog reallyDialog = new LogInSkipConfirmDialog(this.getContext(), new LogInSkipConfirmDialog.Callback() {
      @Override
      public void onClick(LogInSkipConfirmDialog.Click value) {
        if (value.equals(LogInSkipConfirmDialog.Click.GO_BACK)) {
          BubbleLoginFinalDialog.this.stopLoadingAnimation();

        } else if (value.equals(LogInSkipConfirmDialog.Click.CONTINUE)) {
          BubbleLoginFinalDialog.this.stopLoadingAnimation();
          BubbleLoginFinalDialog.this.dismiss();
          if (BubbleLoginFinalDialog.this.listener != null) BubbleLoginFinalDialog.this.listener.onReject();
        }
      }
    });
    reallyDialog.show();
  }

  private void onError(ServerError error) {
    LOG.e("onError " + error);
    // Buttons come back before any alert, so the user can retry. A null error skips the alert but
    // still notifies the listener.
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
    // With details, the server message becomes the title and the first detail becomes the body.
    // For example, message "Login failed" with details ["Wrong password"] gives that title over
    // that body. With null or empty details, the message is the body under the fixed login-failed
    // title.
    if (error.getDetails() != null && error.getDetails().length > 0) {
      errorTitle = error.getMessage();
      errorMesage = error.getDetails()[0];
    } else {
      errorMesage = error.getMessage();
      errorTitle = this.getContext().getString(R.string.s505_login_failed_title);
    }

    LOG.e(errorMesage);
    // The alert is only shown while this dialog is on screen, which excludes the email flow that
    // dismissed it earlier.
    if (this.isShowing()) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
      alertDialog.setTitle(errorTitle);
      alertDialog.setMessage(errorMesage);
      alertDialog.setPositiveButton(android.R.string.ok, null);
      alertDialog.show();
    }
  }

  private AuthStatusCallback getLoginStatusCallback() {
    // Used for the email flow: success and failure map to the same outcomes as the Google and
    // Facebook callbacks.
    AuthStatusCallback callback = new AuthStatusCallback() {
      @Override
      public boolean waitForSpiceServerRequests() {
        return true;
      }

      @Override
      public void onSuccess() {
        BubbleLoginFinalDialog.this.onRegister();
      }

      @Override
      public void onFailure(ServerError error) {
        BubbleLoginFinalDialog.this.onError(error);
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
        BubbleLoginFinalDialog.this.onRegister();
      }

      @Override
      public void onFailure(ServerError error) {
        BubbleLoginFinalDialog.this.onError(error);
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
        BubbleLoginFinalDialog.this.onRegister();
      }

      @Override
      public void onFailure(ServerError error) {
        BubbleLoginFinalDialog.this.onError(error);
      }
    };

    return callback;
  }

  private AuthClient.StatusCallback getRegisterStatusCallback() {
    // For anonymous registration, success leads to the skip confirmation rather than onRegister.
    // The listener therefore hears onReject only after the user confirms.
    AuthClient.StatusCallback callback = new AuthClient.StatusCallback() {
      @Override
      public void onSuccess() {
        BubbleLoginFinalDialog.this.onReject();
      }

      @Override
      public void onFailure(ServerError error) {
        BubbleLoginFinalDialog.this.onError(error);
      }
    };

    return callback;
  }
}
