/*
 * Shows the account screen: login rows for email, Facebook and Google, the premium status, the
 * chosen source languages and a manual sync button. onCreate only looks up the views; onResume
 * then draws the premium row and calls updateUi, which posts one pass that redraws every row from
 * the stored user state. Each login row picks its click listener by whether that registration
 * already exists, and a click hands a fresh AuthStatusCallback to the base class login method. On
 * success the callback schedules a class bulk update and redraws its own row and the sync button.
 * The sync button either runs a purchase sync plus a user-triggered sync, or, with no user,
 * schedules an anonymous registration.
 */
package co.syvizo.m.accounts.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.accounts.events.AccountsEventProvider;
import co.syvizo.m.accounts.events.NoUserManualSyncEvent;
import co.syvizo.m.accounts.view.SyncImageView;
import co.syvizo.m.application.rest.voucher.view.VoucherView;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.sync.requests.ClassBulkUpdateRequest;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.register.request.AnonRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.register.response.AnonRegisterSpiceResponse;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.sync.spice.combined.UserTriggeredSyncRequest;
import co.syvizo.m.sync.spice.combined.UserTriggeredSyncResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Iterator;
import java.util.List;

public class AccountsActivity extends AbstractLoginActivity {

    private static final LLog LOG = LLogImpl.getLogger(AccountsActivity.class, true);
    /**
     * Used for the login and registration messages, while LOG covers the rest of the screen.
     */
    private static final LLog LOG_REGISTER = LLogImpl.getLogger(AccountsActivity.class, true);

    /**
     * All view fields are null until onCreate looks them up, so every update method and callback
     * below relies on onCreate having run first.
     */
    private RelativeLayout facebookLoginLayout;
    private TextView facebookLoginText;
    private ImageView facebookLoginDone;
    private ProgressBar facebookProgress;

    private RelativeLayout googleLoginLayout;
    private TextView googleLoginText;
    private ImageView googleLoginDone;
    private ProgressBar googleLoginProgress;

    private RelativeLayout customLoginView;
    private TextView customText;
    private ImageView customLoginDone;

    private TextView myLanguagesText;
    private View myLanguagesLayout;

    private View premiumBtn;
    private TextView premiumType;

    private SyncImageView syncImageView;
    private View syncClickableArea;

    public AccountsActivity() {
        super(AccountsActivity.class.getSimpleName(), ActivityIdentifier.AccountMenu);
    }

    /**
     * Same as passing a null mode, so the intent gets no extra flags.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, null);
    }

    /**
     * Only whether mode is null matters; its value is not put into the intent. With a mode, the
     * single-top, no-history and new-task flags are added, so the screen is dropped from the back
     * stack once the user leaves it and can be started from a context that is not an activity.
     */
    public static Intent createIntent(Context context, @Nullable PuzzleMode mode) {
        Intent intent = new Intent(context, AccountsActivity.class);

        if (mode != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Built anew on each click of the email row. On failure it logs, reports the error and fires
     * the CUSTOM fail event without a dialog; on success it fires the success event, schedules a
     * class bulk update and redraws the email row and sync button so the new user state shows at
     * once.
     */
    private AuthStatusCallback getCustomStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public void onFailure(ServerError serverError) {
                LOG_REGISTER.e("onFailure | MAIL | " + serverError);
                ExceptionHandler.logAndSendException(new IllegalStateException("emailStatusCallback.onFailure: " + serverError));
                AccountsEventProvider.get().onFail(RegistrationType.CUSTOM);
            }

            @Override
            public void onSuccess() {
                LOG_REGISTER.d("onSuccess |  CUSTOM");
                AccountsEventProvider.get().onSuccess(RegistrationType.CUSTOM);
                UybSpiceManager.schedule(new ClassBulkUpdateRequest());
                updateCustomButton();
                updateSyncButton();
            }

            @Override
            public boolean waitForSpiceServerRequests() {
                return true;
            }
        };
    }

    /**
     * Both outcomes hide the spinner that the Facebook row's click listener made visible, so a
     * failed login does not leave it spinning.
     */
    private AuthStatusCallback getFacebookStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public void onFailure(ServerError serverError) {
                LOG_REGISTER.e("onFailure | FACEBOOK | " + serverError);
                ExceptionHandler.logAndSendException(new IllegalStateException("FacebookStatusCallback.onFailure: " + serverError));
                facebookProgress.setVisibility(View.GONE);
                AccountsEventProvider.get().onFail(RegistrationType.FACEBOOK);

                // A null error still hides the spinner and fires the fail event, but skips the
                // dialog, which reads the error's message and details.
                if (serverError != null) {
                    showFacebookOrGoogleErrorDialog(serverError);
                }
            }

            @Override
            public void onSuccess() {
                LOG_REGISTER.d("onSuccess | FACEBOOK");
                AccountsEventProvider.get().onSuccess(RegistrationType.FACEBOOK);
                UybSpiceManager.schedule(new ClassBulkUpdateRequest());

                facebookProgress.setVisibility(View.GONE);
                updateFacebookButton();
                updateSyncButton();
            }

            @Override
            public boolean waitForSpiceServerRequests() {
                return true;
            }
        };
    }

    /**
     * Mirrors the Facebook callback with the Google spinner, row and registration type.
     */
    private AuthStatusCallback getGoogleStatusCallback() {
        return new AuthStatusCallback() {
            @Override
            public void onFailure(ServerError serverError) {
                LOG_REGISTER.e("onFailure | GOOGLE | " + serverError);
                ExceptionHandler.logAndSendException(new IllegalStateException("GoogleStatusCallback.onFailure: " + serverError));
                AccountsEventProvider.get().onFail(RegistrationType.GOOGLE);
                googleLoginProgress.setVisibility(View.GONE);

                if (serverError != null) {
                    showFacebookOrGoogleErrorDialog(serverError);
                }
            }

            @Override
            public void onSuccess() {
                LOG_REGISTER.d("onSuccess | GOOGLE");
                AccountsEventProvider.get().onSuccess(RegistrationType.GOOGLE);
                UybSpiceManager.schedule(new ClassBulkUpdateRequest());
                googleLoginProgress.setVisibility(View.GONE);
                updateGoogleButton();
                updateSyncButton();
            }

            @Override
            public boolean waitForSpiceServerRequests() {
                return true;
            }
        };
    }


    /**
     * Runs both in onResume and again inside the posted updateUi pass, so it must give the same
     * result when repeated. Premium hides the buy button and shows the premium label in yellow;
     * free shows the button and a grey free label.
     */
    private void initPremium() {
        LOG.v("initPremium");
        boolean premium = Payment.isPremium();
        if (premium) {
            premiumBtn.setVisibility(View.GONE);
            premiumType.setText(R.string.premium_accounts_premium);
            premiumType.setTextColor(ContextCompat.getColor(this, R.color.yellow_v4));

            // open payment dialog
            if (DeviceController.isDevelopmentDevice(this)) {
                premiumType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPaymentDialog(v.getContext());
                    }
                });
            }

        } else {
            premiumBtn.setVisibility(View.VISIBLE);
            premiumType.setText(R.string.premium_accounts_free);
            premiumType.setTextColor(ContextCompat.getColor(this, R.color.grey_medium_v4));
        }
    }

    private void openPaymentDialog(Context context) {
        // The dialog is always tagged with the AccountsActivity payment source, both from the buy
        // button and from the premium label.
        Payment.showPaymentDialog(context, PaymentSource.AccountsActivity);
    }

    /**
     * If the given error holds data to display show it to the user,
     * else show default error message.
     */
    private void showFacebookOrGoogleErrorDialog(ServerError serverError) {
        String title;
        String message;

        // Only the first detail is shown. Example: details {"X"} with message "M" gives title "M"
        // and body "X"; null or empty details give the fixed login-failed title with "M" as the
        // body.
        if ((serverError.getDetails() != null) && (serverError.getDetails().length > 0)) {
            title = serverError.getMessage();
            message = serverError.getDetails()[0];
        } else {
            message = serverError.getMessage(); // we have the message content for system error
            title = getString(R.string.s505_login_failed_title); // so we set the title
        }

        // A dialog needs a live activity window; once the activity is finished, a warning is
        // logged and a WarnException is sent instead of showing anything.
        if (!ActivityHelper.isFinished(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            LOG.w("Cant show error message, activity isFinished() == true");
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    /**
     * Starts the screen without a mode, so none of the single-top or no-history flags are set.
     */
    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    private void startSyncAllData() {
        // The click is recorded for analytics before either branch runs.
        MenuEvents.get().buttonClick(MenuEvents.MenuButton.SyncAllData);

        // With no user only an anonymous registration is scheduled, with no listener; otherwise a
        // purchase sync is scheduled next to the user-triggered sync, and only the latter reports
        // back here.
        if (UserUtils.isNoUser()) {
            // Anon register
            UybSpiceManager.schedule(new AnonRegisterSpiceRequest());
        } else {
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

            // A response that arrives but reports wasSuccess() false is handled like a request
            // failure. Both outcomes end in updateUi so the rows show whatever the sync changed.
            UybSpiceManager.schedule(new UserTriggeredSyncRequest(), new RequestListener<UserTriggeredSyncResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    syncImageView.showFail();
                    AccountsEventProvider.get().manualSyncFailed();
                    updateUi();
                }

                @Override
                public void onRequestSuccess(UserTriggeredSyncResponse syncResponse) {
                    if (syncResponse.wasSuccess()) {
                        syncImageView.showSuccess();
                        AccountsEventProvider.get().manualSyncSuccess();
                    } else {
                        syncImageView.showFail();
                        AccountsEventProvider.get().manualSyncFailed();
                    }
                    updateUi();
                }
            });
        }
    }

    private void updateCustomButton() {


        // Registered: the row shows the stored email and a done mark, and its click listener is
        // removed so login cannot start again. Otherwise it shows the login prompt and a click
        // starts email login with a new callback.
        if (UserUtils.isRegistered(RegistrationType.CUSTOM)) {
            LOG_REGISTER.v("updateCustomButton() == isRegistered(CUSTOM) == true");
            customText.setText(UserUtils.getEmailAddress());
            customLoginView.setOnClickListener(null);
            customLoginDone.setVisibility(View.VISIBLE);

        } else {
            LOG_REGISTER.v("updateCustomButton() == isRegistered(CUSTOM) == false");
            customText.setText(R.string.s063_log_in_email);
            customLoginDone.setVisibility(View.GONE);

            customLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginEmail(getCustomStatusCallback());
                }
            });

        }
    }

    private void updateFacebookButton() {
        // Same pattern as the email row, except a connected row shows a fixed connected text
        // instead of an address.
        if (UserUtils.isRegistered(RegistrationType.FACEBOOK)) {
            LOG_REGISTER.v("updateFacebookButton() == isRegistered(FACEBOOK) == true");
            facebookLoginText.setText(R.string.s060_view_account_status_connected);
            facebookLoginLayout.setOnClickListener(null);
            facebookLoginDone.setVisibility(View.VISIBLE);
        } else {
            LOG_REGISTER.v("updateFacebookButton() == isRegistered(FACEBOOK) == false");
            facebookLoginDone.setVisibility(View.GONE);
            facebookLoginText.setText(R.string.s061_log_in_facebook);

            facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuEvents.get().buttonClick(MenuEvents.MenuButton.FacebookLogin);
                    // The spinner is shown before login starts; the Facebook callback hides it
                    // again on success and on failure.
                    facebookProgress.setVisibility(View.VISIBLE);
                    loginFacebook(getFacebookStatusCallback());
                }
            });
        }
    }

    private void updateGoogleButton() {
        // Same pattern as the Facebook row, with the Google texts, spinner and callback.
        if (UserUtils.isRegistered(RegistrationType.GOOGLE)) {
            LOG_REGISTER.v("updateGoogleButton() == isRegistered(GOOGLE) == true");
            googleLoginText.setText(R.string.s060_view_account_status_connected);
            googleLoginLayout.setOnClickListener(null);
            googleLoginDone.setVisibility(View.VISIBLE);

        } else {
            LOG_REGISTER.v("updateGoogleButton() == isRegistered(GOOGLE) == false");
            googleLoginDone.setVisibility(View.GONE);
            googleLoginText.setText(R.string.s062_log_in_google);

            googleLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuEvents.get().buttonClick(MenuEvents.MenuButton.GoogleLogin);
                    googleLoginProgress.setVisibility(View.VISIBLE);
                    loginGoogle(getGoogleStatusCallback());
                }
            });
        }
    }

    /**
     * Joins the selected language names with ", " and no trailing separator: [A, B, C] gives "A,
     * B, C", one language gives just its name, and an empty list gives empty text.
     */
    private void updateSelectedLanguagesText() {
        List<Language> languages = SourceLanguageController.getSelectedLanguagesFromDB(this);
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Language> iterator = languages.iterator();
        while (iterator.hasNext()) {
            Language language = iterator.next();
            stringBuilder.append(language.getLanguage());
            if (iterator.hasNext()) {
                stringBuilder.append(", ");
            }
        }
        myLanguagesText.setText(stringBuilder.toString());
    }

    private void updateSyncButton() {
        // With any user the area is fully opaque and a click runs the full sync. Without one it is
        // dimmed to half alpha but stays clickable.
        if (UserUtils.isAnyUser()) {
            syncClickableArea.setAlpha(1f);
            syncClickableArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress icon is shown before the sync is scheduled; the sync listener
                    // in startSyncAllData later swaps it for the success or fail icon.
                    syncImageView.showProgress();
                    startSyncAllData();
                    AccountsEventProvider.get().userTriggeredSync();
                }
            });

        } else {
            syncClickableArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user a click shows a warning toast, schedules an anonymous
                    // registration and sends a NoUserManualSyncEvent. Whatever the registration's
                    // outcome, updateUi runs, so the button can turn active once a user exists.
                    ToastCreator.showShortToast(v.getContext(), R.string.sync_problem_warn);

                    UybSpiceManager.schedule(new AnonRegisterSpiceRequest(), new RequestListener<AnonRegisterSpiceResponse>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            updateUi();
                        }

                        @Override
                        public void onRequestSuccess(AnonRegisterSpiceResponse anonRegisterSpiceResponse) {
                            updateUi();
                        }
                    });

                    new NoUserManualSyncEvent().send();
                }
            });

            syncClickableArea.setAlpha(0.5f);
        }
    }

    //UI Setup
    // //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only state-independent wiring happens here; the rows that depend on the user, premium
        // and language state are filled in onResume, which needs these fields set first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_accounts_actionbar, R.string.s057_view_account_actionBar_title);
        ViewGetterUtils.findView(this, R.id.activity_accounts_voucher_view, VoucherView.class).setTheme(VoucherView.ColorTheme.Normal);

        facebookLoginLayout = ViewGetterUtils.findView(this, R.id.activity_accounts_registerFacebook, RelativeLayout.class);
        facebookLoginText = ViewGetterUtils.findView(this, R.id.activity_accounts_registerFacebookText, TextView.class);
        facebookLoginDone = ViewGetterUtils.findView(this, R.id.activity_accounts_registerFacebookDone, ImageView.class);
        facebookProgress = ViewGetterUtils.findView(this, R.id.activity_accounts_register_facebookProgress, ProgressBar.class);

        googleLoginLayout = ViewGetterUtils.findView(this, R.id.activity_accounts_registerGoogle, RelativeLayout.class);
        googleLoginText = ViewGetterUtils.findView(this, R.id.activity_accounts_registerGoogleText, TextView.class);
        googleLoginDone = ViewGetterUtils.findView(this, R.id.activity_accounts_registerGoogleDone, ImageView.class);
        googleLoginProgress = ViewGetterUtils.findView(this, R.id.activity_accounts_registerGoogleProgress, ProgressBar.class);

        customLoginView = ViewGetterUtils.findView(this, R.id.activity_accounts_registerCustom, RelativeLayout.class);
        customText = ViewGetterUtils.findView(this, R.id.activity_accounts_registerCustomText, TextView.class);
        customLoginDone = ViewGetterUtils.findView(this, R.id.activity_accounts_registerCustomDone, ImageView.class);

        premiumBtn = findViewById(R.id.activity_accounts_premium_btn);
        premiumType = (TextView) findViewById(R.id.activities_accounts_type_content);

        myLanguagesLayout = findViewById(R.id.activity_accounts_languages_layout);
        myLanguagesText = ViewGetterUtils.findView(this, R.id.activity_accounts_languages_text, TextView.class);
        // Opens the language picker; when the user comes back, onResume runs updateUi, which
        // refreshes the language text from the database.
        myLanguagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myLanguaguesIntent = new Intent(AccountsActivity.this, MyLanguagesActivity.class);
                AccountsActivity.this.startActivity(myLanguaguesIntent);
            }
        });

        syncImageView = ViewGetterUtils.findView(this, R.id.activity_accounts_sync_image_view, SyncImageView.class);
        syncClickableArea = findViewById(R.id.activity_accounts_sync_click_area);

        // Premium is checked again at click time, so a user who became premium after the row was
        // drawn gets no dialog.
        premiumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPremium = Payment.isPremium();
                if (!isPremium) {
                    openPaymentDialog(AccountsActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:     //The user clicked on the icon -> same logic as clicking back_image
                // Returning true marks the item as handled, so the base class does not act on it
                // as well.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initPremium runs here synchronously and once more inside the posted updateUi pass.
        initPremium();
        updateUi();
        AccountsEventProvider.get().markActivitySeen();
    }

    private void updateUi() {
        // View.post queues the refresh on the UI thread to run after the current call returns, so
        // login and sync callbacks can all end with this one method and still redraw every row in
        // a single pass.
        syncImageView.post(new Runnable() {
            @Override
            public void run() {
                initPremium();
                updateSyncButton();
                updateCustomButton();
                updateFacebookButton();
                updateGoogleButton();
                updateSelectedLanguagesText();
            }
        });

    }
}
