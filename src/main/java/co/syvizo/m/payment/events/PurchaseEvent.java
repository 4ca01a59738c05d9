/*
 * Reports a purchase twice: as a custom Answers event carrying the product id, and as Answers'
 * typed purchase event with price and currency. The constructors build the typed event up front.
 * send() posts the custom event through the base class, then logs the typed one with
 * Answers.getInstance().logPurchase.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.crashlytics.android.answers.Answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEventBase {

    private final com.crashlytics.android.answers.PurchaseEvent stronglyTyped;

    public PurchaseEvent(GooglePurchase googlePurchase, BigDecimal purchasePrice) {
        // googlePurchase must be non-null; only its product id is kept.
        this(googlePurchase.getProductId(), purchasePrice);
    }

    public PurchaseEvent(String productId, BigDecimal purchasePrice) {
        super(PurchaseEvent.class);
        putCustomAttribute("productId", productId);

        stronglyTyped = new com.crashlytics.android.answers.PurchaseEvent();
        // The currency comes from the stored premium currency code. If none is stored, an
        // exception is reported and the typed event goes out without a currency. An unrecognised
        // code makes Currency.getInstance throw IllegalArgumentException, which aborts
        // construction.
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.PREF_PREMIUM_CURRENCY_CODE)) {
            String currencyCode = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_CURRENCY_CODE, "EUR");
            stronglyTyped.putCurrency(Currency.getInstance(currencyCode));
        } else {
            ExceptionHandler.logAndSendException(new Exception("No currency code found"));
        }

        stronglyTyped.putItemPrice(purchasePrice);

    }

    @Override
    public void send() {
        super.send();
        if (stronglyTyped != null) {
            Answers.getInstance().logPurchase(stronglyTyped);
        }
    }
}
