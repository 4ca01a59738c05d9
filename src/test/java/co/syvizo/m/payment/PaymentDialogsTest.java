package co.syvizo.m.payment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;
import co.syvizo.m.payment.dialogs.PaymentDialogActivity;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.google.util.Inventory;
import co.syvizo.m.payment.test.PaymentTestActivity;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.Purchase;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The premium dialogs against the billing stand-in: without a store they report it and close; with
 * a store a test hands over they show the offer, keep what the user owns, and buying is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {

    static ProductDetails product(String id, String price, long micros) throws JSONException {
        return new ProductDetails("inapp", "{\"productId\":\"" + id + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"EUR\"}");
    }

    static Inventory storeWithPremium(long regularMicros, long discountMicros) throws JSONException {
        Inventory store = new Inventory();
        store.addProductDetails(product("semper_premium.12_months", "59,99 €", regularMicros));
        store.addProductDetails(product("semper_premium_discount.12_months", "39,99 €", discountMicros));
        return store;
    }

    @After
    public void noStore() {
        IabHelper.setStoreForTest(null);
    }

    @Test
    public void withoutAStoreTheDialogSaysSoAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Payment.showPaymentDialog(app, PaymentSource.Development);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentDialogActivity.class.getName(), started.getComponent().getClassName());

        PaymentDialogActivity dialog = Robolectric.buildActivity(PaymentDialogActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.premium_dialog_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aDedicatedDialogNamesItsFeature() {
        Application app = RuntimeEnvironment.getApplication();
        Payment.showPaymentDialog(app, PaymentSource.Type);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DedicatedPaymentDialogActivity.class.getName(), started.getComponent().getClassName());

        DedicatedPaymentDialogActivity dialog = Robolectric.buildActivity(DedicatedPaymentDialogActivity.class, started).setup().get();

        assertEquals(app.getString(R.string.dedicated_payment_title_typetolearn),
                ((TextView) dialog.findViewById(R.id.premium_dialog_title)).getText().toString());
    }

    @Test
    public void withAStoreTheOfferIsShownAndOwnedPurchasesAreKept() throws Exception {
        Inventory store = storeWithPremium(59990000, 39990000);
        store.addPurchase(new Purchase("inapp", "{\"orderId\":\"GPA.1\",\"productId\":\"semper_premium.12_months\","
                + "\"purchaseState\":0,\"purchaseTime\":1000,\"purchaseToken\":\"tok\"}", "sig"));
        IabHelper.setStoreForTest(store);

        PaymentDialogActivity_B dialog = Robolectric.buildActivity(PaymentDialogActivity_B.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.activity_payment_b_content).getVisibility());
        assertEquals("Save 20.0 € now! Instead of 59.99 € you pay only 39.99 €.",
                ((TextView) dialog.findViewById(R.id.activity_payment_b_discount)).getText().toString());
        assertEquals("GPA.1", GooglePurchaseDao.queryForAll().get(0).getOrderId());
        // every user counts as premium (Payment.isPremium), so the dialog closes once billing is up
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void buyingIsRefusedByTheStore() throws Exception {
        IabHelper.setStoreForTest(storeWithPremium(59990000, 39990000));
        PaymentTestActivity screen = Robolectric.buildActivity(PaymentTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.buy_test).performClick();

        assertEquals("Purchase failed for: SEMPER_PREMIUM_DISCOUNT_12MONTH", ShadowToast.getTextOfLatestToast());
        assertTrue(GooglePurchaseDao.queryForAll().isEmpty());
    }
}
