/*
 * Robolectric tests that open the premium screens, either through Payment.showPaymentDialog or by
 * building each activity directly, with IabHelper's test store either cleared or filled with an
 * Inventory. The static helpers product and storeWithPremium build ProductDetails from JSON and an
 * Inventory holding the regular and the discounted twelve-month product, and PaymentRulesTest
 * reuses storeWithPremium. The store is static state on IabHelper, so noStore clears it after
 * every test. Tests idle the main looper after setup so that work posted while the screens start
 * runs before the checks.
 */
package co.syvizo.m.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingDialog;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingExpiredDialog;
import co.syvizo.m.payment.dialogs.PaymentDialogActivity;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.google.util.Inventory;
import co.syvizo.m.payment.test.PaymentTestActivity;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.Purchase;
import co.syvizo.m.tutorial.activities.FeatureLsChoiceActivity;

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
 * a store a test hands over they keep what the user owns, and buying is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {

    /**
     * Builds a product in the store's JSON listing shape; id and price are spliced in without
     * escaping, so they must not contain quotes, and price_amount_micros counts millionths of a
     * euro (59990000 is 59.99).
     */
    static ProductDetails product(String id, String price, long micros) throws JSONException {
        return new ProductDetails("inapp", "{\"productId\":\"" + id + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"EUR\"}");
    }

    /**
     * The price labels are fixed and only the micros vary, so callers steer the computed prices
     * through the two arguments alone.
     */
    static Inventory storeWithPremium(long regularMicros, long discountMicros) throws JSONException {
        Inventory store = new Inventory();
        // Regular product; 59990000 gives 59.99 €.
        store.addProductDetails(product("semper_premium.12_months", "59,99 €", regularMicros));
        // Discount product; with 39990000 its price is 39.99 €, but the label stays "39,99 €" even
        // when other micros are passed.
        store.addProductDetails(product("semper_premium_discount.12_months", "39,99 €", discountMicros));
        return store;
    }

    @After
    public void noStore() {
        // Without this, a store set by one test would still be there for the next, including the
        // no-store test.
        IabHelper.setStoreForTest(null);
    }

    @Test
    public void withoutAStoreEveryPremiumScreenSaysSoAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The Development source leads to the generic dialog, while the Type source below leads to
        // the dedicated one.
        Payment.showPaymentDialog(app, PaymentSource.Development);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentDialogActivity.class.getName(), started.getComponent().getClassName());

        // The first screen gets the started intent so it sees what Payment put into it, and the
        // other two start with no intent.
        Activity[] screens = {
                Robolectric.buildActivity(PaymentDialogActivity.class, started).setup().get(),
                Robolectric.buildActivity(PaymentActivity_C.class).setup().get(),
                Robolectric.buildActivity(FreeTrialLockAndLoadingExpiredDialog.class).setup().get()};
        // Lets the posted billing failure reach each screen so that it finishes.
        ShadowLooper.idleMainLooper();

        for (Activity screen : screens) {
            // The local class name is the failure message, naming the screen that stayed open.
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
        // Only the newest toast is checked, so this holds whichever screen showed it last.
        assertEquals(app.getString(R.string.premium_dialog_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFreeTrialOfferLeadsToTheAddOnChoice() {
        FreeTrialLockAndLoadingDialog offer = Robolectric.buildActivity(FreeTrialLockAndLoadingDialog.class).setup().get();
        // A floating window means the activity's theme is a dialog theme.
        assertTrue(offer.getWindow().isFloating()); // shown as a dialog over what was there

        // The id is spelled "trail" as in the layout.
        offer.findViewById(R.id.free_trail_dialog_tryButton).performClick();

        assertEquals(FeatureLsChoiceActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offer.isFinishing());
        // the choice opens over home, from home's stub
        FeatureLsChoiceActivity choice = Robolectric.buildActivity(FeatureLsChoiceActivity.class).setup().get();
        // Built without an intent, the choice screen still shows the lock checkbox.
        assertTrue(choice.findViewById(R.id.bubbles_choice_view_lockCheckbox).isShown());
    }

    @Test
    public void aDedicatedDialogNamesItsFeature() {
        Application app = RuntimeEnvironment.getApplication();
        Payment.showPaymentDialog(app, PaymentSource.Type);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DedicatedPaymentDialogActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent so the dialog receives the source and can choose its title
        // from it.
        DedicatedPaymentDialogActivity dialog = Robolectric.buildActivity(DedicatedPaymentDialogActivity.class, started).setup().get();

        assertEquals(app.getString(R.string.dedicated_payment_title_typetolearn),
                ((TextView) dialog.findViewById(R.id.premium_dialog_title)).getText().toString());
    }

    @Test
    public void withAStoreOwnedPurchasesAreKeptAndAPremiumUserIsLetGo() throws Exception {
        // Regular 59.99 €, discount 39.99 €.
        Inventory store = storeWithPremium(59990000, 39990000);
        // A purchaseState of 0 is a completed purchase in the store's purchase JSON.
        store.addPurchase(new Purchase("inapp", "{\"orderId\":\"GPA.1\",\"productId\":\"semper_premium.12_months\","
                + "\"purchaseState\":0,\"purchaseTime\":1000,\"purchaseToken\":\"tok\"}", "sig"));
        IabHelper.setStoreForTest(store);

        // Built without an intent, against the store handed over just above.
        PaymentDialogActivity_B dialog = Robolectric.buildActivity(PaymentDialogActivity_B.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The token comes only from the store's purchase, so finding it under order GPA.1 shows
        // the purchase was copied into the DAO.
        assertEquals("tok", GooglePurchaseDao.tryGetByOrderId("GPA.1").getPurchaseToken());
        // every user counts as premium (Payment.isPremium), so the dialog closes once billing is up
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void buyingIsRefusedByTheStore() throws Exception {
        IabHelper.setStoreForTest(storeWithPremium(59990000, 39990000));
        PaymentTestActivity screen = Robolectric.buildActivity(PaymentTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The check compares against this count rather than a fixed number, so rows stored earlier
        // do not matter.
        int stored = GooglePurchaseDao.queryForAll().size();

        screen.findViewById(R.id.buy_test).performClick();

        // The toast names the product by its enum constant, not by its store id.
        assertEquals("Purchase failed for: SEMPER_PREMIUM_DISCOUNT_12MONTH", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, GooglePurchaseDao.queryForAll().size());
    }
}
