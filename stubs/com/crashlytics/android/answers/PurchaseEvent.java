// Stand-in for Fabric Answers' PurchaseEvent, which no package registry serves: keeps the item
// price and currency in memory for Answers to log.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseEvent {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    /**
     * A null price is ignored.
     */
    public void putItemPrice(BigDecimal itemPrice) {
        if (itemPrice != null) {
            attributes.put("itemPrice", itemPrice);
        }
    }

    /**
     * Kept as the ISO 4217 code; a null currency is ignored.
     */
    public void putCurrency(Currency currency) {
        if (currency != null) {
            attributes.put("currency", currency.getCurrencyCode());
        }
    }

    /**
     * "purchase" followed by the attributes, for Answers' log line.
     */
    String describe() {
        return "purchase " + attributes;
    }
}
