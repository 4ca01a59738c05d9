/*
 * Formats a yearly price, or a twelfth of it as a monthly price, with two decimals under Locale.US
 * through the single enum instance; 59.99 per year gives "5.00" per month.
 */
package co.syvizo.m.payment.util;

import java.util.Locale;

public enum PricePresentingHelper {

    instance;

    public String perMonthPrice(float priceOfYear) {
        float priceOfMonth = priceOfYear / 12;
        return String.format(Locale.US, "%.2f", priceOfMonth);
    }

    public String yearPrice(float priceOfYear) {
        return String.format(Locale.US, "%.2f", priceOfYear);
    }

}
