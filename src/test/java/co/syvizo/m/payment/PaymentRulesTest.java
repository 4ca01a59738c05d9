/*
 * Robolectric tests of the rules under the payment jobs: GooglePurchaseDao's storage, the JSON
 * Jackson makes of a PurchaseUpsyncRequest, the status code PurchaseUpsyncResponse accepts, the
 * price strings produced once SemperBillingAdapter has fetched products, and the disabled purchase
 * sync. purchase makes an unsaved GooglePurchase for an order and a state. billingWith hands
 * storeWithPremium's Inventory to IabHelper and builds an adapter in Auto mode, then idles the
 * looper so products are fetched and preferences written before the checks. noStore clears the
 * static store after each test.
 */
package co.syvizo.m.payment;

import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncResponse;
import co.syvizo.m.payment.requests.PurchaseUpsyncRequest;
import co.syvizo.m.payment.requests.PurchaseUpsyncResponse;
import co.syvizo.m.payment.util.PaymentContentStringCreator;
import co.syvizo.m.payment.util.PurchaseState;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the payment jobs rest on: how purchases are kept and counted, what the upsync sends and
 * accepts, whether the purchase sync runs, and how the price difference makes the offer texts.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    @After
    public void noStore() {
        IabHelper.setStoreForTest(null);
    }

    /**
     * The product id is fixed, and the state is stored as its numeric id.
     */
    private static GooglePurchase purchase(String orderId, PurchaseState state) {
        GooglePurchase purchase = new GooglePurchase();
        purchase.setOrderId(orderId);
        purchase.setProductId("semper_premium.12_months");
        purchase.setPurchaseState(state.getId());
        return purchase;
    }

    @Test
    public void aPurchaseIsKeptOncePerOrderAndOnlyBoughtOrGiftedOnesCount() {
        GooglePurchaseDao.store(purchase("GPA.2", PurchaseState.STATE_REFUNDED));
        // A refunded purchase alone does not count as valid.
        assertFalse(GooglePurchaseDao.hasValidPurchase());

        // The same order id stored again replaces the row, so the count stays at one and the state
        // becomes purchased.
        GooglePurchaseDao.store(purchase("GPA.2", PurchaseState.STATE_PURCHASED));
        assertEquals(1, GooglePurchaseDao.queryForAll().size());
        assertTrue(GooglePurchaseDao.hasValidPurchase());

        // the old-user gift goes only into an empty table
        GooglePurchaseDao.addOldUserPurchase();
        // The table already holds GPA.2, so the gift adds nothing.
        assertEquals(1, GooglePurchaseDao.queryForAll().size());
    }

    @Test
    public void theUpsyncNamesTheStateAndOnlyNoContentCountsAsTaken() throws Exception {
        // valueToTree maps the request through Jackson's getters, so the keys checked are the
        // request's JSON property names.
        JsonNode body = new ObjectMapper().valueToTree(new PurchaseUpsyncRequest(GooglePurchase.createOldUser()));
        assertEquals("GOOGLE", body.get("shop").asText());
        // The state is sent by name, not by its numeric id.
        assertEquals("GIFTED", body.get("purchaseState").asText());
        assertEquals(GooglePurchase.PRODUCT_OLD_USER, body.get("productId").asText());

        PurchaseUpsyncResponse response = new PurchaseUpsyncResponse();
        response.setServerStatusCode(200);
        // A plain 200 does not count as success; only 204 No Content does.
        assertFalse(response.wasSuccess());
        response.setServerStatusCode(204);
        assertTrue(response.wasSuccess());
    }

    private static SemperBillingAdapter billingWith(long regularMicros, long discountMicros) throws Exception {
        IabHelper.setStoreForTest(PaymentDialogsTest.storeWithPremium(regularMicros, discountMicros));
        // The listener ignores its callbacks, and the test reads the results after idling instead.
        SemperBillingAdapter billing = new SemperBillingAdapter(RuntimeEnvironment.getApplication(), SemperBillingAdapter.InitMode.Auto,
                new SemperBillingAdapter.OnProductsFetchedListener() {
                    @Override
                    public void onProductsFetched(boolean result) {
                    }

                    @Override
                    public void onInitFinished(boolean success) {
                    }
                });
        ShadowLooper.idleMainLooper();
        return billing;
    }

    @Test
    public void theOfferShowsTheSavingAndTheStoredDiscountDropsTheCentsOnlyWhenThereAreNone() throws Exception {
        // Regular 59.99 €, discount 39.99 €.
        SemperBillingAdapter billing = billingWith(59990000, 39990000);
        // 59.99 − 39.99 gives the saving 20.0, printed with its trailing ".0", and both prices are
        // printed with a dot.
        assertEquals("Save 20.0 € now! Instead of 59.99 € you pay only 39.99 €.",
                new PaymentContentStringCreator(RuntimeEnvironment.getApplication(), billing).getDiscountDescription().toString());
        // The stored form drops the ".0", giving "20 €".
        assertEquals("20 €", ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_STRING_DISCOUNT, null));

        // A second adapter overwrites the stored preference: 59.99 − 40.49 = 19.5, and the cents
        // stay.
        billingWith(59990000, 40490000);
        assertEquals("19.5 €", ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_STRING_DISCOUNT, null));
    }

    @Test
    public void thePurchaseSyncIsSwitchedOffByItsFlagAndKeepsThePurchases() {
        GooglePurchaseDao.store(purchase("GPA.3", PurchaseState.STATE_PURCHASED));

        // Called directly on the test thread with the application context.
        PaymentPurchaseSyncResponse response = new PaymentPurchaseSyncRequest().tryLoadDataFromNetwork(RuntimeEnvironment.getApplication());

        // ConstantsSync.SYNC_SETTING_FOR_Purchase is NO_SYNC
        assertEquals(AsyncResponse.Result.Disabled, response.getResult());
        // The stored purchase is still there after the disabled sync.
        assertEquals("GPA.3", GooglePurchaseDao.tryGetByOrderId("GPA.3").getOrderId());
    }
}
