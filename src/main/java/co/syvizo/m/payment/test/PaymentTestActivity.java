/*
 * Manual test screen for in-app billing, where each button runs one operation of a
 * BillingV3Adapter or the Payment helpers and reports the outcome as toasts and log lines.
 * onCreate builds the adapter with this activity as its listener and starts init with the product
 * list from ProductID.getAllNoneTestProducts(). onInitFinished and onConnectionLost set and clear
 * the mReadyToBuy flag, and purchase outcomes come back through the OnPurchaseFinishedListener
 * methods. Results delivered to onActivityResult are offered to the adapter first, and onResume
 * asks the adapter to refresh each time the screen comes to the front.
 */
package co.syvizo.m.payment.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.OnPurchaseFinishedListener;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

public class PaymentTestActivity extends Activity
        implements BillingV3Adapter.OnInitializedListener, OnPurchaseFinishedListener {

    /**
     * Constants
     */
    private static final LLog LOG = LLogImpl.getLogger(PaymentTestActivity.class, true);

    /**
     * Members
     */
    private BillingV3Adapter mBilling;
    /**
     * Set to true in onInitFinished and cleared in onConnectionLost; only the buy_test button
     * checks it, while the other billing buttons rely on isInitialized alone.
     */
    private boolean mReadyToBuy;

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter returns true when it handled this result; only results it did not handle
        // fall through to the default Activity handling.
        if (!mBilling.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionLost(ProductID product) {
        // Clears the ready flag so buy_test refuses to buy until onInitFinished sets it again,
        // then asks the adapter to refresh.
        Toast.makeText(this, "Google Play error! Please try again!", Toast.LENGTH_LONG).show();
        mReadyToBuy = false;
        mBilling.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_test);

        // The adapter is built with the application context, while each purchase() call below
        // passes the activity itself.
        mBilling = new BillingV3Adapter(getApplicationContext(), this);
        mBilling.init(ProductID.getAllNoneTestProducts());

        /**
         * -----------------------------------------------------------------------------------
         * Buy Test
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks buying before onInitFinished has run, or after a connection loss that has
                // not been followed by a new onInitFinished.
                if (!mReadyToBuy) {
                    showToast("Not ready to buy, need init or refresh");
                    return;
                }

                // Even when the flag is set, an adapter that is not initialized gets a refresh
                // instead of a purchase, so the user must tap again afterwards.
                if (mBilling.isInitialized()) {
                    mBilling.purchase(PaymentTestActivity.this, ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH, PaymentTestActivity.this);
                } else {
                    mBilling.refresh();
                    LOG.i("Not initialized, will refresh");
                }
            }
        });

        /** BUY_RETURN_CANCELED */
        findViewById(R.id.buy_test1).setOnClickListener(new View.OnClickListener() {
            // Unlike buy_test, this button and the next two skip the mReadyToBuy check and test
            // only isInitialized before buying.
            @Override
            public void onClick(View v) {

                if (mBilling.isInitialized()) {
                    mBilling.purchase(PaymentTestActivity.this, ProductID.TEST_ANDROID_CANCELED, PaymentTestActivity.this);
                } else {
                    mBilling.refresh();
                    LOG.i("Not initialized, will refresh");
                }

            }
        });

        /** BUY_RETURN_REFUNDED */
        findViewById(R.id.buy_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBilling.isInitialized()) {
                    mBilling.purchase(PaymentTestActivity.this, ProductID.TEST_ANDROID_REFUND, PaymentTestActivity.this);
                } else {
                    mBilling.refresh();
                    LOG.i("Not initialized, will refresh");
                }

            }
        });

        /** BUY_ITEM_UNAVAILABLE */
        findViewById(R.id.buy_test3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBilling.isInitialized()) {
                    mBilling.purchase(PaymentTestActivity.this, ProductID.TEST_ANDROID_UNAVAILABLE, PaymentTestActivity.this);
                } else {
                    mBilling.refresh();
                    LOG.i("Not initialized, will refresh");
                }

            }
        });


        /**
         * -----------------------------------------------------------------------------------
         * Determine owned products
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBilling.isInitialized()) {

                    // Lists the purchases the adapter currently knows about; an empty list shows
                    // no toast at all.
                    List<Purchase> allPurchases = mBilling.getInAppPurchases();
                    for (Purchase purchase : allPurchases) {
                        LOG.d("InAppProduct: " + purchase);
                        showToast("owned product: " + purchase.getProductId());
                    }
                } else {
                    mBilling.refresh();
                    LOG.i("Not initialized, will refresh");
                }
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Consume owned products
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBilling.isInitialized()) {

                    List<Purchase> allPurchases = mBilling.getInAppPurchases();
                    for (Purchase purchase : allPurchases) {
                        LOG.d("Consuming: " + purchase);
                        // Each owned purchase is consumed in turn, and the toast follows the call
                        // without checking any outcome.
                        mBilling.consume(purchase);
                        showToast("consume " + purchase.getProductId());
                    }
                } else {
                    mBilling.refresh();
                    LOG.i("Not initialized, will refresh");
                }
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Get product details
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBilling.isInitialized()) {

                    // Either lookup can return null, for example when the product has no details
                    // available, and both cases are reported below.
                    ProductDetails detailsNormal = mBilling.tryGetProductDetails(ProductID.SEMPER_PREMIUM_12MONTH);
                    ProductDetails detailsDiscount = mBilling.tryGetProductDetails(ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH);
                    LOG.d("Details for " + ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH + ": " + detailsDiscount);
                    LOG.d("Details for " + ProductID.SEMPER_PREMIUM_12MONTH + ": " + detailsNormal);

                    if (detailsNormal != null) {
                        showToast(detailsNormal.toString());
                    } else {
                        showToast("productDetails == null");
                    }

                    if (detailsDiscount != null) {
                        showToast(detailsDiscount.toString());
                    } else {
                        showToast("detailsDetailsDiscount == null");
                    }
                } else {
                    // Same fallback as the other buttons: log, then refresh, so a later tap can
                    // succeed.
                    LOG.i("Not initialized, will refresh");
                    mBilling.refresh();
                }
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Payment Dialog
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's payment dialog with PaymentSource.Development; this path goes
                // through Payment and does not use mBilling.
                Payment.showPaymentDialog(PaymentTestActivity.this, PaymentSource.Development);
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Payment Query
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the premium status reported by Payment, which does not depend on mBilling
                // being initialized.
                showToast("premium = " + Payment.isPremium());
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Drop GooglePurchases Table and show premium again
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored GooglePurchase row and then queries premium again, so the
                // second toast shows the status without the local table.
                GooglePurchaseDao.deleteAll();
                showToast("table dropped");
                showToast("premium = " + Payment.isPremium());
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Purchase Upsync
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form screen that sends a hand-built purchase record to the server.
                Intent intent = new Intent(getApplicationContext(), PurchaseUpsyncTestActivity.class);
                startActivity(intent);
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * Trigger purchase sync
         * -----------------------------------------------------------------------------------
         */
        findViewById(R.id.buy_test11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentPurchaseSyncRequest request = new PaymentPurchaseSyncRequest();
                // Hands the sync request to the spice manager; the toast only confirms it was
                // scheduled, not that it finished.
                UybSpiceManager.schedule(request);
                showToast("Sync triggered");
            }
        });

    }

    @Override
    public void onInitFinished(boolean success) {
        // The flag is set whatever value success has; the value is only logged.
        LOG.i("onInitFinished() succes = " + success);
        showToast("init end");
        mReadyToBuy = true;
    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID productID) {
        // Reported by the adapter when the chosen product is already owned; only a toast is shown.
        Toast.makeText(PaymentTestActivity.this, "You already own: " + productID, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseCanceled(ProductID productID) {
        Toast.makeText(this, "You canceled the purchase!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseFinished(ProductID productId, boolean success, Purchase purchase) {
        // On success the purchase object is appended to the message; on failure only the product
        // ID is shown.
        if (success) {
            Toast.makeText(PaymentTestActivity.this, "You bought: " + productId + "purchase: " + purchase, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(PaymentTestActivity.this, "Purchase failed for: " + productId, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, because onResume follows onCreate, so a refresh comes right
        // after init.
        mBilling.refresh();
    }
}
