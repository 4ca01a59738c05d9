/*
 * Runs the premium-upgrade screen, which offers a monthly and a yearly subscription bought through
 * the Google Play shop. onCreate builds a BillingSystem and fires two async requests: a refresh of
 * owned purchases and a lookup of purchasable subscription prices. Both results come back through
 * listener callbacks that hop onto the UI thread, and a premium user is shown a toast and the
 * screen closes. Clicks on a plan start the purchase flow, and the billing system tears down in
 * onDestroy.
 */
package co.syvizo.modules.billing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.PremiumUpgradeEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.OnUpdatePurchasesFinishedListener;
import co.syvizo.modules.billing.data.PurchasableItemsCallback;
import co.syvizo.modules.billing.data.PurchaseCallback;
import co.syvizo.modules.billing.data.Subscription;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.modules.billing.exceptions.NoSuchItemException;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.modules.billing.shops.google.v3_convenience_classes.BillingResult;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.List;

public class A82_Premium extends UybActivity implements OnUpdatePurchasesFinishedListener, PurchasableItemsCallback {

    private static final LLog LOG = LLogImpl.getLogger(A82_Premium.class);

    /**
     * Created in onCreate and torn down in onDestroy, so getBillingSystem returns null before
     * onCreate has run.
     */
    private BillingSystem billingSystem;

    private StarAnimationView starAnimationView;
    private LinearLayout purchaseOptions;
    private TextView priceMonthly,priceYearly;

    private ProductViewIdentifier currentFragment;

    public BillingSystem getBillingSystem() {
        return this.billingSystem;
    }

    /**
     * The billing system gets the first look at every result; only results it reports as not
     * handled (false) go on to the base activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (! getBillingSystem().handleOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Tear-down comes after super.onDestroy, so the base class finishes its own cleanup while
        // billing is still live.
        billingSystem.tearDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before any getBillingSystem call below, which would otherwise
        // dereference null.
        billingSystem = new BillingSystem(getApplicationContext());
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a82_premium);

        Toolbar actionBar = (Toolbar) findViewById(R.id.a82_actionBar);

        // Taps anywhere on the toolbar, not only on the up arrow, act as back.
        actionBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                A82_Premium.this.onBackPressed();
            }
        });

        setSupportActionBar(actionBar);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.s446_upgrade_premium_actionBar_title);
        ab.setDisplayHomeAsUpEnabled(true);

        starAnimationView = (StarAnimationView) findViewById(R.id.a82_star_animation);
        // The views have to be bound before the async requests below, because their callbacks
        // write to purchaseOptions and the price labels.
        initViews();


        // Prices are requested here and again in onUpdatePurchasesFinished for non-premium users,
        // so handlePurchasableItems can run twice; the second run just rewrites the same labels.
        getBillingSystem().updatePurchasedItemsAsync(this);
        getBillingSystem().getPurchasableItemsAsync(ShopType.GOOGLE_PLAY, this, Subscription.getItemNamesAsStringList());

    }

    private void initViews(){
        purchaseOptions = ViewGetterUtils.findView(this, R.id.a82_premiumOptions, LinearLayout.class);
        priceMonthly = ViewGetterUtils.findView(this, R.id.a82_monthly_price,TextView.class);
        priceYearly = ViewGetterUtils.findView(this,R.id.a82_year_price,TextView.class);
        initOnClickListener();

    }

    @Override
    public void onUpdatePurchasesFinished() {
        // The listener may be called off the main thread, so the toast, finish and the follow-up
        // request are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getBillingSystem().isPremiumUser())
                {
                    ToastCreator.showLongToast(getApplicationContext(), R.string.s773_billing_successfull);
                    finish(); // This activity is no more needed if a subscription was bought
                }
                else {
                    // One "offered" event is logged per plan, each time a refresh shows the user
                    // is not premium.
                    new PremiumUpgradeEvent().offered(Subscription.MONTHLY.getItemName());
                    new PremiumUpgradeEvent().offered(Subscription.YEARLY.getItemName());

                    LOG.v("getBillingSystem().getPurchasableItemsAsync(ShopType.GOOGLE_PLAY, A82_Premium.this, Subscription.getItemNamesAsStringList())");
                    getBillingSystem().getPurchasableItemsAsync(ShopType.GOOGLE_PLAY, A82_Premium.this, Subscription.getItemNamesAsStringList());
                }
            }
        });
    }

    @Override
    public void handlePurchasableItems(final List<UybPurchaseInfo> availableItems, ShopType fromShop) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                purchaseOptions.setVisibility(View.VISIBLE);

                for(UybPurchaseInfo p : availableItems){
                    if(p.getProductId().equals(Subscription.MONTHLY.getItemName()))priceMonthly.setText(p.getPriceAsString());
                    if(p.getProductId().equals(Subscription.YEARLY.getItemName()))priceYearly.setText(p.getPriceAsString());
                }
            }
        });
    }

    /**
     * Each plan button logs a "viewed" event for its item and then starts the purchase for that
     * same item name.
     */
    private void initOnClickListener(){
        LinearLayout monthlyBtn = ViewGetterUtils.findView(this, R.id.a82_premiumMonthly,LinearLayout.class);
        monthlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PremiumUpgradeEvent().viewed(Subscription.MONTHLY.getItemName());
                buySubscription(Subscription.MONTHLY.getItemName());
            }
        });

        LinearLayout yearlyBtn = ViewGetterUtils.findView(this,R.id.a82_premiumYearly,LinearLayout.class);
        yearlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PremiumUpgradeEvent().viewed(Subscription.YEARLY.getItemName());
                buySubscription(Subscription.YEARLY.getItemName());
            }
        });
    }

    /**
     * Hands the purchase to the billing system with this activity as host, and its result later
     * comes back through onActivityResult. If the item name is unknown, NoSuchItemException is
     * only logged and reported, and the user sees no message.
     */
    private void buySubscription(String itemId){
        try {
            getBillingSystem().tryBuySubscription(A82_Premium.this, itemId, new PurchaseCallback() {
                @Override
                public void successful(UybPurchaseInfo item) {
                    ToastCreator.showLongToast(getApplicationContext(), R.string.s773_billing_successfull);
                    new PremiumUpgradeEvent().getProduct(item);
                    finish();
                }

                @Override
                public void unsuccessful(UybPurchaseInfo item, BillingResult result) {
                    LOG.d("No purchase! itemID: " + item +  " result: " + result);
                    if (result.isCanceledByUser() || result.isAlreadyOwned()) return; // then return silently

                    // Any other failure result shows a short "something went wrong, try again"
                    // toast.
                    ToastCreator.showShortToast(getApplicationContext(), getString(R.string.s420_something_went_wrong) + ".\n" + getString(R.string.s419_try_again));
                }

                @Override
                public void failedSetup(UybPurchaseInfo itemID) {
                    ToastCreator.showShortToast(getApplicationContext(), getString(R.string.s420_something_went_wrong) + ".\n" + getString(R.string.s419_try_again));
                }
            });

        } catch (NoSuchItemException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow, enabled in onCreate, behaves like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.PremiumUpgradeSelect;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // starAnimationView is bound in onCreate, which runs before onResume, so it is set here.
        // It starts with the argument 10, and onPause stops it, so it runs only while the screen
        // is in the foreground.
        starAnimationView.startAnimation(10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        starAnimationView.stopAnimation();
    }
}
