/*
 * Account screen that shows the login state for Facebook, Google and email accounts, the selected
 * source languages, and a sync control. onCreate looks up every view once, onResume registers on
 * the event bus and rebuilds each button from UYBUserManager state, and onPause unregisters again.
 * A button whose account is not connected starts a login through the inherited login methods with
 * a callback. On success, that callback refreshes the user manager, then its own button and the
 * sync button. Sync echo events switch the sync indicator between progress, success and fail, and
 * record analytics for the two outcomes.
 */
package co.syvizo.m.accounts.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.view.SyncImageView;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.navigation.MenuAccountsAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.database.model.Language;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.rest.voucher.view.V54_VoucherView;
import co.syvizo.m.synchronization.events.bus.SyncEchoEvent;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.m.synchronization.objects.SyncEcho;

import java.util.Iterator;
import java.util.List;

public class A17_Accounts extends AbstractLoginActivity implements SyncEchoEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(A17_Accounts.class);

    public static final String REGISTER_GOOGLE_INTENT_EXTRA_BOOLEAN = "REGISTER_GOOGLE_INTENT_EXTRA_BOOLEAN";

    /**
     * Login rows, their check marks, texts and spinners. They are bound in onCreate and rewritten
     * by the update methods each time the login state may have changed.
     */
    private ImageView googleLoginDone, facebookLoginDone, emailLoginDone;
    private View logoutLayout, myLanguagesLayout, googleLoginView, facebookLoginView, synchronizationView, emailLoginView;
    private TextView emailText, facebookLoginText, googleLoginText, myLanguagesText;
    private ProgressBar facebookProgress, googleLoginProgress;

    /**
     * Source of every login check on this screen. Its update() must run after a successful login
     * and before the buttons are redrawn, or the buttons would still show the old state.
     */
    private UYBUserManager userManager;

    /**
     * Indicator that onEventMainThread switches between progress, success and fail.
     */
    private SyncImageView syncImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view setup because onResume reads it right after onCreate.
        userManager = new UYBUserManager();

        setContentView(R.layout.a17_accounts);
        Toolbar bar = (Toolbar) findViewById(R.id.a17_actionBar);
        // A click anywhere on the toolbar acts like the back key, in addition to the home-up arrow
        // handled in onOptionsItemSelected.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s057_view_account_actionBar_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        V54_VoucherView voucher = ViewGetterUtils.findView(this, R.id.a17_voucher_view, V54_VoucherView.class);
        voucher.setTheme(V54_VoucherView.ColorTheme.Normal);

        this.facebookLoginView = findViewById(R.id.a17_login_facebook);
        this.facebookLoginText = ViewGetterUtils.findView(this, R.id.a17_login_facebook_text, TextView.class);
        this.facebookLoginDone = ViewGetterUtils.findView(this, R.id.a17_login_facebook_done, ImageView.class);
        this.facebookProgress = ViewGetterUtils.findView(this, R.id.a17_login_facebook_progress, ProgressBar.class);

        this.googleLoginView = findViewById(R.id.a17_login_google);
        this.googleLoginText = ViewGetterUtils.findView(this, R.id.a17_login_google_text, TextView.class);
        this.googleLoginDone = ViewGetterUtils.findView(this, R.id.a17_login_google_done, ImageView.class);
        this.googleLoginProgress = ViewGetterUtils.findView(this, R.id.a17_login_google_progress, ProgressBar.class);

        this.emailLoginView = findViewById(R.id.a17_login_email);
        this.emailText = ViewGetterUtils.findView(this, R.id.a17_login_email_text, TextView.class);
        this.emailLoginDone = ViewGetterUtils.findView(this, R.id.a17_login_email_done, ImageView.class);

        this.logoutLayout = ViewGetterUtils.findView(this, R.id.a17_logout_layout, View.class);

        this.myLanguagesLayout = findViewById(R.id.a17_languages_layout);
        this.myLanguagesText = ViewGetterUtils.findView(this, R.id.a17_languages_text, TextView.class);
        // Opens the language screen. When the user comes back, onResume rebuilds the language
        // text, so changes made there show up here.
        this.myLanguagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(A17_Accounts.this, A18_LanguageAccounts.class);
                startActivity(i);
            }
        });

        this.syncImageView = ViewGetterUtils.findView(this, R.id.a17_synchronize_indicator, SyncImageView.class);
        this.synchronizationView = findViewById(R.id.a17_synchronize_layout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, paired with the unregister in onPause. Sync events that
        // arrive while the screen is paused are not delivered to this activity.
        UybEventBus.registerMe(this);

        // The refresh runs here rather than in onCreate so that state changed on other screens,
        // such as languages or logins, is shown again each time the screen returns.
        updateSelectedLanguagesText();
        updateUYBEmailButton();
        updateGoogleButton();
        updateFacebookButton();
        updateSyncButton();
    }


    /**
     * Receives sync echo events only between onResume and onPause. It maps the echo's info type
     * onto the sync indicator.
     */
    @Override
    public void onEventMainThread(SyncEchoEvent event) {
        LOG.fCall("onEventMainThread ", event);

        // An event without a SyncEcho payload only logs a warning and leaves the indicator
        // unchanged.
        if (event.has(SyncEcho.class)) {

            SyncEcho syncEcho = event.get(SyncEcho.class);

            switch (syncEcho.getInfoType()) {
                // START and PROGRESS both show the same progress state.
                case START:
                case PROGRESS:
                    this.syncImageView.showProgress();
                    break;

                case SUCCESS:
                    // Only the two final outcomes, SUCCESS and FAIL, are reported to analytics.
                    MenuAccountsAnalyticsEvent.get().syncData(MenuAccountsAnalyticsEvent.SyncResult.successful);
                    this.syncImageView.showSuccess();
                    break;

                case FAIL:
                    MenuAccountsAnalyticsEvent.get().syncData(MenuAccountsAnalyticsEvent.SyncResult.failed);
                    this.syncImageView.showFail();
                    break;

                // Any other info type only logs a warning.
                default:
                    LOG.w("missed case in switch of syncEcho.getInfoType()");

            }
        } else {
            LOG.w("SyncEchoEvent without payload");
        }
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring the register call made after super.onResume.
        UybEventBus.unregisterMe(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. Every other item is left to the superclass, and its result
        // is returned.
        boolean handled = false;
        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AccountMenu);
    }

    /**
     * Joins the getLanguage() values of the selected languages from the database, with ", " only
     * between items. For example, A, B and C give "A, B, C", one language gives just its value,
     * and an empty list gives an empty text.
     */
    private void updateSelectedLanguagesText() {
        List<Language> selectedLanguages = SourceLanguageController.getSelectedLanguagesFromDB(this);
        StringBuilder builder = new StringBuilder();
        Iterator<Language> it = selectedLanguages.iterator();
        while (it.hasNext()) {
            Language l = it.next();
            builder.append(l.getLanguage());

            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        myLanguagesText.setText(builder.toString());
    }

    /**
     * On success it hides the spinner, refreshes the user manager, and only then redraws the
     * Facebook and sync buttons, because both read the refreshed state. On failure it hides the
     * spinner and shows a dialog only when an error object is given.
     */
    private AuthClient.StatusCallback getFacebookStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                LOG.d("logged in with facebook");
                facebookProgress.setVisibility(View.GONE);
                userManager.update();
                updateFacebookButton();
                updateSyncButton();
            }

            @Override
            public void onFailure(ServerError error) {
                LOG.d("log in with facebook failed: " + error);
                facebookProgress.setVisibility(View.GONE);
                // A null error hides the spinner silently, with no dialog.
                if (error != null) {
                    showFacebookOrGoogleErrorDialog(error);
                }
            }
        };
    }

    /**
     * Same flow as the Facebook callback, but for the Google row and its spinner.
     */
    private AuthClient.StatusCallback getGoogleStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                LOG.d("logged in with google");
                googleLoginProgress.setVisibility(View.GONE);
                userManager.update();
                updateGoogleButton();
                updateSyncButton();
            }

            @Override
            public void onFailure(ServerError error) {
                LOG.d("log in with google failed: " + error);
                googleLoginProgress.setVisibility(View.GONE);
                if (error != null) {
                    showFacebookOrGoogleErrorDialog(error);
                }
            }
        };
    }

    /**
     * The email login has no spinner to hide. Its onFailure is empty, so a failed email login
     * leaves the screen as it was.
     */
    private AuthClient.StatusCallback getEmailStatusCallback() {
        return new AuthClient.StatusCallback() {
            @Override
            public void onSuccess() {
                LOG.d("logged in with email");
                userManager.update();

                updateUYBEmailButton();
                updateSyncButton();
            }

            @Override
            public void onFailure(ServerError error) {

            }
        };
    }


    /**
     * Chooses the dialog title and text from the error. With details, for example message "M" and
     * details ["D1", "D2"], the title is "M" and the text is "D1". Without details, or with an
     * empty array, the text is the message and the title is the generic login-failed string.
     */
    private void showFacebookOrGoogleErrorDialog(ServerError error) {
        String errorMessage, errorTitle;
        if (error.getDetails() != null && error.getDetails().length > 0) {
            errorTitle = error.getMessage();
            errorMessage = error.getDetails()[0];
        } else {
            errorMessage = error.getMessage();
            errorTitle = getString(R.string.s505_login_failed_title);
        }

        // The message is logged even when no dialog can be shown.
        LOG.e(errorMessage);
        // The dialog is skipped when the activity is already finished, since the callback can
        // arrive after the user has left the screen.
        if (!ActivityHelper.isFinished(this)) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(errorTitle);
            alertDialog.setMessage(errorMessage);
            // A null listener means OK just dismisses the dialog.
            alertDialog.setPositiveButton(android.R.string.ok, null);
            alertDialog.show();
        }
    }

    /**
     * Connected: the row shows the connected text and the check mark and loses its click listener,
     * so it cannot log in again. Not connected: the check mark is hidden and a new listener
     * replaces any old one, so repeated refreshes do not stack listeners.
     */
    private void updateFacebookButton() {
        if (userManager.isFacebookUser()) {
            facebookLoginText.setText(R.string.s060_view_account_status_connected);
            facebookLoginView.setOnClickListener(null);
            facebookLoginDone.setVisibility(View.VISIBLE);

        } else {
            facebookLoginDone.setVisibility(View.GONE);
            facebookLoginText.setText(R.string.s061_log_in_facebook);
            facebookLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuAccountsAnalyticsEvent.get().buttonClick(MenuAccountsAnalyticsEvent.Button.FacebookLogin);
                    // The spinner is shown before the login starts, and the status callback hides
                    // it on both success and failure.
                    facebookProgress.setVisibility(View.VISIBLE);
                    loginFacebook(getFacebookStatusCallback());
                }
            });
        }
    }

    /**
     * Mirrors updateFacebookButton for the Google row.
     */
    private void updateGoogleButton() {
        if (userManager.isGoogleUser()) {
            googleLoginText.setText(R.string.s060_view_account_status_connected);
            googleLoginView.setOnClickListener(null);
            googleLoginDone.setVisibility(View.VISIBLE);
        } else {
            googleLoginDone.setVisibility(View.GONE);
            googleLoginText.setText(R.string.s062_log_in_google);
            googleLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuAccountsAnalyticsEvent.get().buttonClick(MenuAccountsAnalyticsEvent.Button.GoogleLogin);
                    googleLoginProgress.setVisibility(View.VISIBLE);
                    loginGoogle(getGoogleStatusCallback());
                }
            });
        }
    }

    /**
     * A connected email account shows the account's address instead of a status text. The email
     * click has no spinner and no analytics event, unlike the Facebook and Google rows.
     */
    private void updateUYBEmailButton() {
        if (userManager.isUYBUser()) {
            emailText.setText(userManager.getEmailAddress());
            emailLoginView.setOnClickListener(null);
            emailLoginDone.setVisibility(View.VISIBLE);
        } else {
            emailText.setText(R.string.s063_log_in_email);
            emailLoginDone.setVisibility(View.GONE);
            emailLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginEmail(getEmailStatusCallback());
                }
            });
        }
    }

    /**
     * Sync is usable once any account is logged in. Otherwise the row is dimmed to half opacity
     * and its click listener is removed, so it does nothing.
     */
    private void updateSyncButton() {
        if (userManager.isAnyUser()) {
            synchronizationView.setAlpha(1.0f);
            synchronizationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSyncAllData();
                }
            });
        } else {
            synchronizationView.setOnClickListener(null);
            synchronizationView.setAlpha(0.5f);
        }
    }

    /**
     * Tracks the click, then starts the sync. The indicator is not changed here; it only changes
     * through onEventMainThread.
     */
    private void startSyncAllData() {
        MenuAccountsAnalyticsEvent.get().buttonClick(MenuAccountsAnalyticsEvent.Button.SyncAllData);

        checkForceProductionServer();
        startSyncService();
    }

    private void checkForceProductionServer() {
    }

    private void startSyncService() {
        SynchronizationService.startSyncService(this, true, true, true, WishSource.User);
    }


}
