/*
 * Android account menu that shows either a coin section or a premium section, login rows for
 * Facebook, Google and email, a languages row, a sync row and a voucher view. onCreate looks up
 * the views and wires the fixed listeners; onResume then refreshes every row from UYBUserManager
 * and BillingSystem and registers a sync broadcast receiver, which onPause unregisters. Each
 * successful login callback refreshes the user manager first, then redraws its own row and the
 * sync row and re-fetches purchases. Sync broadcasts drive three status icons through the listener
 * field, and a successful sync also refreshes the premium label.
 */
package co.syvizo.modules.accounts.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.database.model.Language;
import co.syvizo.modules.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.AccountMenuEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.OnUpdatePurchasesFinishedListener;
import co.syvizo.modules.billing.shops.PurchasedItemsRequester;
import co.syvizo.modules.billing.shops.ShopSetupCallback;
import co.syvizo.modules.ccc.intents.simple.Show_A82_Premium;
import co.syvizo.modules.ccc.intents.simple.Show_A84_Coinium;
import co.syvizo.modules.languages.SourceLanguageController;
import co.syvizo.modules.lockscreen.misc.ActivityHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.newauth.AuthClient;
import co.syvizo.modules.rest.newauth.UYBUserManager;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.rest.voucher.view.V54_VoucherView;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.synchronization.SynchronizationActionListener;
import co.syvizo.modules.synchronization.SynchronizationBroadCastReceiver;
import co.syvizo.modules.synchronization.SynchronizationService;

import java.util.Iterator;
import java.util.List;

public class A17_Accounts extends AbstractLoginActivity {
    
    private static final LLog LOG = LLog.getLogger(A17_Accounts.class);
    
    /**
     * Assigned only when coin mode is off; both stay null in coin mode, which updatePremiumText
     * relies on.
     */
    private TextView upgradeToPremiumTextView;
    private View upgradeToPremiumView;
    
    /**
     * Assigned only when coin mode is on.
     */
    private View coiniumGetMoreView;
    private View coiniumContent;
    private View premiumContent;

    /**
     * Created in onCreate and queried again in onResume, after each login and after each
     * successful sync.
     */
    private BillingSystem billingSystem;

    private View facebookLoginView;
    private TextView facebookLoginText;
    private ProgressBar facebookProgress;
    private ImageView facebookLoginDone;
    
    private View googleLoginView;
    private TextView googleLoginText;
    private ProgressBar googleLoginProgress;
    private ImageView googleLoginDone;
    
    private View emailLoginView;
    private TextView emailText;
    private ImageView emailLoginDone;
    
    private View logoutLayout;
    
    private View myLanguagesLayout;
    private TextView myLanguagesText;
    
    private View synchronizationView;
    private ImageView synchronizationProgess;
    private ImageView synchronzationFail;
    private ImageView synchronzationSuccess;
    
    /**
     * Its login flags are read by every update*Button method; update() must run after a login
     * before those flags reflect it.
     */
    private UYBUserManager userManager;
    
    public static final String REGISTER_GOOGLE_INTENT_EXTRA_BOOLEAN = "REGISTER_GOOGLE_INTENT_EXTRA_BOOLEAN";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onResume, which reads it through the update*Button methods.
        userManager = new UYBUserManager();
        
        billingSystem = new BillingSystem(this);
        // Redraws the premium label once the shop is set up; a failed setup is ignored and leaves
        // the label onResume drew. In coin mode the call does nothing because upgradeToPremiumView
        // is null.
        billingSystem.attachSetupCallbacks(new ShopSetupCallback() {
            @Override
            public void onSuccess(PurchasedItemsRequester shop) {
                updatePremiumText();
            }

            @Override
            public void onFailure(PurchasedItemsRequester shop) {

            }
        });

        ViewEvent.logOnCreate(this);
        // Must come before every findViewById below.
        setContentView(R.layout.a17_accounts);

        Toolbar bar = (Toolbar) findViewById(R.id.a17_actionBar);
        bar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must precede getSupportActionBar, which otherwise returns no bar for the title and
        // up-arrow calls.
        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s057_view_account_actionBar_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        premiumContent = ViewGetterUtils.findView(this, R.id.a17_premium_content, View.class);
        coiniumContent = ViewGetterUtils.findView(this, R.id.a17_coinium_content, View.class);

        // Only the chosen section is made visible and only its views get looked up and listeners,
        // so the other section's fields stay null.
        if (ConstantsCoinium.isCoiniumActive()) {

            premiumContent.setVisibility(View.GONE);
            coiniumContent.setVisibility(View.VISIBLE);
            coiniumGetMoreView = findViewById(R.id.a17_coins_get_more);

            coiniumGetMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Origin value tells the opened screen it was reached from this menu.
                    Show_A84_Coinium intent = new Show_A84_Coinium(view.getContext(), Show_A84_Coinium.Origin.A17_Accounts);
                    view.getContext().startActivity(intent);
                }
            });
        }
        else {
            premiumContent.setVisibility(View.VISIBLE);
            coiniumContent.setVisibility(View.GONE);

            upgradeToPremiumView = findViewById(R.id.a17_upgrade_to_premium);
            upgradeToPremiumTextView = (TextView) findViewById(R.id.a17_account_type);

            upgradeToPremiumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Show_A82_Premium intent = new Show_A82_Premium(view.getContext(), Show_A82_Premium.Origin.A17_Accounts);
                    view.getContext().startActivity(intent);
                }
            });
        }
        
        facebookLoginView = findViewById(R.id.a17_login_facebook);
        facebookLoginText = ViewGetterUtils.findView(this, R.id.a17_login_facebook_text, TextView.class);
        facebookLoginDone = ViewGetterUtils.findView(this, R.id.a17_login_facebook_done, ImageView.class);
        facebookProgress = ViewGetterUtils.findView(this, R.id.a17_login_facebook_progress, ProgressBar.class);

        googleLoginView = findViewById(R.id.a17_login_google);
        googleLoginText = ViewGetterUtils.findView(this, R.id.a17_login_google_text, TextView.class);
        googleLoginDone = ViewGetterUtils.findView(this, R.id.a17_login_google_done, ImageView.class);
        googleLoginProgress = ViewGetterUtils.findView(this, R.id.a17_login_google_progress, ProgressBar.class);

        emailLoginView = findViewById(R.id.a17_login_email);
        emailText = ViewGetterUtils.findView(this, R.id.a17_login_email_text, TextView.class);
        emailLoginDone = ViewGetterUtils.findView(this, R.id.a17_login_email_done, ImageView.class);
        
        logoutLayout = ViewGetterUtils.findView(this, R.id.a17_logout_layout, View.class);

        myLanguagesLayout = findViewById(R.id.a17_languages_layout);
        myLanguagesText = ViewGetterUtils.findView(this, R.id.a17_languages_text, TextView.class);
        // Opens the language list screen; onResume redraws the summary text when the user returns.
        myLanguagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(A17_Accounts.this, A18_LanguageAccounts.class);
                startActivity(i);
            }
        });

        // Tints the three sync icons: the spinner yellow, the success tick teal and the failure
        // mark red.
        synchronizationProgess = ViewGetterUtils.findView(this, R.id.a17_synchronize_icon, ImageView.class);
        synchronizationProgess.setColorFilter(getResources().getColor(R.color.yellow_v4));
        synchronzationSuccess = (ImageView) findViewById(R.id.a17_synchronize_icon_done);
        synchronzationSuccess.setColorFilter(getResources().getColor(R.color.teal_v4));
        synchronzationFail = (ImageView) findViewById(R.id.a17_synchronize_icon_failed);
        synchronzationFail.setColorFilter(getResources().getColor(R.color.red_v4));
        synchronizationView = findViewById(R.id.a17_synchronize_layout);

        initVoucher();
    }

    private void initVoucher() {
        V54_VoucherView voucher = ViewGetterUtils.findView(this, R.id.a17_voucher_view, V54_VoucherView.class);
        voucher.setTheme(V54_VoucherView.ColorTheme.Normal);
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AccountMenu;
    }

    @Override
    protected void onResume() {
        super.onResume();

        billingSystem.updatePurchasedItemsAsync();
        
        // The registration is kept so onPause can unregister it; sync updates reach this screen
        // only while it is resumed.
        synchronizationBroadCastReceiver =
                SynchronizationBroadCastReceiver.registerBroadCastReceiver(this, synchronizationActionListener);
        
        updateSelectedLanguagesText();
        
        // Premium text is skipped in coin mode, where its views were never looked up.
        if(!ConstantsCoinium.isCoiniumActive()) {
            updatePremiumText();
        }
        updateUYBEmailButton();
        updateGoogleButton();
        updateFacebookButton();
        updateSyncButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SynchronizationBroadCastReceiver.unregisterReceiver(this, synchronizationBroadCastReceiver);
    }
    
    /**
     * Joins language names with ", ", adding a separator only while more follow, so [English,
     * German] gives "English, German" and an empty list clears the text.
     */
    private void updateSelectedLanguagesText()
    {
        List<Language> selectedLanguages = SourceLanguageController.getSelectedLanguagesFromDB();
        StringBuilder builder = new StringBuilder();
        Iterator<Language> iterator = selectedLanguages.iterator();
        while (iterator.hasNext())
        {
            Language language = iterator.next();
            builder.append(language.getLanguage());
            if (iterator.hasNext())
            {
                builder.append(", ");
            }
        }
        myLanguagesText.setText(builder.toString());
    }
    
    private SynchronizationBroadCastReceiver synchronizationBroadCastReceiver;
    
    /**
     * Maps each sync action onto the three status icons; the progress value is not used.
     */
    private SynchronizationActionListener synchronizationActionListener = new SynchronizationActionListener()
    {
        @Override
        public void onAction(Action action, int progess)
        {
            switch (action)
            {
                case SYNC_START:
                    // Hides any previous result so only the spinner shows while syncing.
                    synchronzationFail.setVisibility(View.GONE);
                    synchronzationSuccess.setVisibility(View.GONE);
                    synchronizationProgess.setVisibility(View.VISIBLE);
                    
                    // One full counter-clockwise turn about the icon centre every 1000 ms; a
                    // repeat count of -1 repeats without end until SYNC_FAIL or SYNC_SUCCESS
                    // clears it.
                    final RotateAnimation an = new RotateAnimation(0,-360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    an.setDuration(1000);
                    an.setRepeatCount(-1);

                    synchronizationProgess.setAnimation(an);
                    break;
    
                case SYNC_FAIL:
                    new AccountMenuEvent().syncData(AccountMenuEvent.SyncResult.failed);

                    // Stops the endless rotation started on SYNC_START before hiding the spinner.
                    synchronizationProgess.clearAnimation();
                    synchronizationProgess.setVisibility(View.GONE);
                    synchronzationFail.setVisibility(View.VISIBLE);
                    // Re-enables the row that the sync click disabled, so the user can retry.
                    synchronizationView.setClickable(true);
                    break;
                    
                case SYNC_SUCCESS:
                    new AccountMenuEvent().syncData(AccountMenuEvent.SyncResult.successful);

                    synchronizationProgess.clearAnimation();
                    synchronizationProgess.setVisibility(View.GONE);
                    synchronzationSuccess.setVisibility(View.VISIBLE);
                    // Re-enables the row that the sync click disabled.
                    synchronizationView.setClickable(true);

                    // Re-fetches purchases after a successful sync and redraws the premium label
                    // when that finishes; runOnUiThread moves the view change onto the main thread
                    // whichever thread calls the listener.
                    billingSystem.updatePurchasedItemsAsync(new OnUpdatePurchasesFinishedListener() {
                        @Override
                        public void onUpdatePurchasesFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    updatePremiumText();
                                }
                            });
                        }
                    });

                    break;
                    
                default:
                   break; 
            }
        }
    };
    
    /**
     * On success hides the spinner, refreshes the user manager before redrawing the Facebook and
     * sync rows, and re-fetches purchases. On failure the spinner is hidden in every case, but a
     * dialog appears only for a non-null error.
     */
    private AuthClient.StatusCallback getFacebookStatusCallback()
    {
        return new AuthClient.StatusCallback()
        {
            @Override
            public void onSuccess()
            {
                LOG.d("logged in with facebook");
                facebookProgress.setVisibility(View.GONE);
                userManager.update();
                updateFacebookButton();
                updateSyncButton();
                billingSystem.updatePurchasedItemsAsync();

            }
            
            @Override
            public void onFailure(ServerError error)
            {
                LOG.d("log in with facebook failed: " + error);
                facebookProgress.setVisibility(View.GONE);

                if(error != null) {
                    showErrorDialog(error);
                }
            }
        };
    }
    
    /**
     * Same pattern as the Facebook callback: on success the user manager is refreshed before the
     * Google and sync rows are redrawn, and a dialog shows only for a non-null error.
     */
    private AuthClient.StatusCallback getGoogleStatusCallback()
    {
        return new AuthClient.StatusCallback()
        {
            @Override
            public void onSuccess()
            {
                LOG.d("logged in with google");
                googleLoginProgress.setVisibility(View.GONE);
                userManager.update();
                updateGoogleButton();
                updateSyncButton();
                billingSystem.updatePurchasedItemsAsync();

            }
            
            @Override
            public void onFailure(ServerError error)
            {
                LOG.d("log in with google failed: " + error);
                googleLoginProgress.setVisibility(View.GONE);
                
                if(error != null) {
                    showErrorDialog(error);
                }
            }
        };
    }
    
    /**
     * The email row has no spinner to hide; on success the user manager is refreshed before the
     * email and sync rows are redrawn, and a failure changes nothing on screen.
     */
    private AuthClient.StatusCallback getEmailStatusCallback()
    {
        return new AuthClient.StatusCallback()
        {
            @Override
            public void onSuccess() {
                LOG.d("logged in with email");
                userManager.update();
                updateUYBEmailButton();
                updateSyncButton();
                billingSystem.updatePurchasedItemsAsync();

            }
            
            @Override
            public void onFailure(ServerError error) {
            }
        };
    }

    /**
     * Without details the title is the generic login-failed string and the body is the error
     * message; with details the message becomes the title and only the first detail is shown, so
     * e.g. details ["a","b"] shows "a". The dialog is built only when ActivityHelper.isFinished
     * reports false.
     */
    private void showErrorDialog(ServerError error) {
        String errorTitle;
        String errorMesage;

        if (error.getDetails() == null || error.getDetails().length <= 0) {
            errorMesage = error.getMessage();
            errorTitle = getString(R.string.s505_login_failed_title);
        } else {
            errorTitle = error.getMessage();
            errorMesage = error.getDetails()[0];
        }

        LOG.e(errorMesage);

        if (ActivityHelper.isFinished(this) == false) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(errorTitle);
            alertDialog.setMessage(errorMesage);
            alertDialog.setPositiveButton(android.R.string.ok, null);
            alertDialog.show();
        }
    }


    /**
     * Does nothing in coin mode, where upgradeToPremiumView is null. Premium users get the upgrade
     * row hidden and the premium label; everyone else sees the row and the Free label.
     */
    private void updatePremiumText() {
        if (upgradeToPremiumView != null) {

            if (billingSystem.isPremiumUser()) {
                upgradeToPremiumView.setVisibility(View.GONE);
                upgradeToPremiumTextView.setText(R.string.s498_store_premium);
            } else {
                upgradeToPremiumView.setVisibility(View.VISIBLE);
                upgradeToPremiumTextView.setText(R.string.s014_Free);
            }
        }
    }
    
    /**
     * When connected, the row shows the connected text and a tick and its listener is removed.
     * Otherwise a tap logs the click, shows the spinner and starts a login with a fresh callback.
     */
    private void updateFacebookButton() {
        if (userManager.isFacebookUser())
        {
            facebookLoginText.setText(R.string.s060_view_account_status_connected);
            facebookLoginView.setOnClickListener(null);
            facebookLoginDone.setVisibility(View.VISIBLE);
        }
        else
        {
            facebookLoginDone.setVisibility(View.GONE);
            facebookLoginText.setText(R.string.s061_log_in_facebook);
            facebookLoginView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new AccountMenuEvent().buttonClick(AccountMenuEvent.Button.FacebookLogin);
                    facebookProgress.setVisibility(View.VISIBLE);
                    loginFacebook(getFacebookStatusCallback());
                }
            });
        }
    }
    
    /**
     * Same as the Facebook row, using the Google login flag, spinner and callback.
     */
    private void updateGoogleButton() {
        if (userManager.isGoogleUser())
        {
            googleLoginText.setText(R.string.s060_view_account_status_connected);
            googleLoginView.setOnClickListener(null);
            googleLoginDone.setVisibility(View.VISIBLE);
        }
        else
        {
            googleLoginDone.setVisibility(View.GONE);
            googleLoginText.setText(R.string.s062_log_in_google);
            googleLoginView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new AccountMenuEvent().buttonClick(AccountMenuEvent.Button.GoogleLogin);
                    googleLoginProgress.setVisibility(View.VISIBLE);
                    loginGoogle(getGoogleStatusCallback());
                }
            });
        }
    }
    
    /**
     * When logged in by email, the row shows the account's address instead of a fixed label.
     */
    private void updateUYBEmailButton() {
        if (userManager.isUYBUser())
        {
            emailText.setText(userManager.getEmailAddress());
            emailLoginView.setOnClickListener(null);
            emailLoginDone.setVisibility(View.VISIBLE);
        }
        else
        {
            emailText.setText(R.string.s063_log_in_email);
            emailLoginDone.setVisibility(View.GONE);
            emailLoginView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    loginEmail(getEmailStatusCallback());
                }
            });
        }
    }
    
    /**
     * With any login the row is fully opaque and a tap starts a full sync; with none it is dimmed
     * to half opacity and has no listener.
     */
    private void updateSyncButton() {
        
        if (userManager.isAnyUser())
        {
            synchronizationView.setAlpha(1);
            synchronizationView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new AccountMenuEvent().buttonClick(AccountMenuEvent.Button.SyncAllData);

                    // Blocks repeat taps until the listener re-enables the row on SYNC_FAIL or
                    // SYNC_SUCCESS; no other shown action re-enables it.
                    synchronizationView.setClickable(false);
                    SynchronizationService.startSynchronizationService(
                            A17_Accounts.this,
                            true,
                            true,
                            true,
                            true);
                }
            });
        }
        else
        {
            synchronizationView.setOnClickListener(null);
            synchronizationView.setAlpha(0.5f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up item finishes the activity, while a tap on the toolbar body goes
                // through onBackPressed.
                finish();
                handled = true;
                break;
            default:
                handled =  super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
