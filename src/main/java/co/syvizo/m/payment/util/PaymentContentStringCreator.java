/*
 * Builds the styled price texts for the premium offer from values read from the billing adapter.
 * The discount variant fills a localized template with the discount, the high price and the low
 * price, each paired with the currency symbol. It then finds those numbers in the result to color
 * the discount and low price and strike through the high price. The normal variant fills a
 * different template with only the high price and adds no styling. Both can put a prefix and a
 * space in front.
 */
package co.syvizo.m.payment.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.SemperBillingAdapter;

public class PaymentContentStringCreator {
    private static final LLog LOG = LLogImpl.getLogger(PaymentContentStringCreator.class, true);

    private final Context context;
    private final SemperBillingAdapter adapter;

    /**
     * Keeps the application context rather than the one passed in, so holding this creator does
     * not keep the caller's Activity or another short-lived context alive.
     */
    public PaymentContentStringCreator(Context context, SemperBillingAdapter adapter) {
        this.context = context.getApplicationContext();
        this.adapter = adapter;
    }

    private SpannableString getDiscountString(String prefix, String currencySymbol,
                                              double discount, double highPrice, double lowPrice,
                                              Context context) {
        LOG.v("getDiscountString()");
        // String.valueOf turns 20 into "20.0" and keeps 9.99 as "9.99". The same strings are used
        // for formatting and for the later indexOf searches, so they match the text exactly.
        String highPriceString = String.valueOf(highPrice);
        String lowPriceString = String.valueOf(lowPrice);

        // A negative discount is only reported, and the text is still built with it.
        if(discount < 0.0d) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Discount negative " + discount));
        }

        String discountString = String.valueOf(discount);

        String resultString = context.getString(R.string.premium_discount_text,
                discountString, currencySymbol,
                highPriceString, currencySymbol,
                lowPriceString, currencySymbol);

        if(!prefix.isEmpty()) {
            resultString = prefix + " "  + resultString;
        }

        SpannableString stringToSpan = new SpannableString(resultString);

        try {

            // The template part starts just past the prefix and its space; for the prefix "Sale"
            // this is 5, and with no prefix it is 0.
            int offsetDiscoutStart = prefix.isEmpty() ? 0 : prefix.length() + 1;

            int discountOffsetStart = resultString.indexOf(discountString);
            // Each span end adds the value length, one more character and the currency symbol
            // length; with "20.0" and "€" the end is start + 6.
            int discountOffsetEnd =  discountOffsetStart + discountString.length() + 1 + currencySymbol.length();

            int highPriceOffsetStart = resultString.indexOf(highPriceString);
            int highPriceOffsetEnd = highPriceOffsetStart + highPriceString.length() + 1 + currencySymbol.length();

            // search the low price only after the high price, so a shared prefix is not matched
            int lowPriceOffsetStart = resultString.indexOf(lowPriceString, highPriceOffsetEnd);
            int lowPriceOffsetEnd = lowPriceOffsetStart + lowPriceString.length() + 1 + currencySymbol.length();

            // The color span starts at the end of the prefix, not where the discount string was
            // found, and runs to the end of the discount.
            stringToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.pink_v4)),
                    offsetDiscoutStart, discountOffsetEnd, 0);

            stringToSpan.setSpan(new StrikethroughSpan(),
                    highPriceOffsetStart, highPriceOffsetEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.pink_v4)),
                    lowPriceOffsetStart, lowPriceOffsetEnd, 0);

        } catch (Exception e) {
            // If an indexOf returned -1, setSpan throws for the negative start. The error is
            // logged, and the string is returned with only the spans set before that point.
            ExceptionHandler.logAndSendException(e);
        }


        return stringToSpan;
    }

    public SpannableString getDiscountDescription() {
        return getDiscountDescription("");
    }

    public SpannableString getDiscountDescription(String prefix) {
        LOG.v("getDiscountDescription()");
        double discount = adapter.getDiscount();
        double highPrice = adapter.getHighPrice();
        double lowPrice = adapter.getLowPrice();
        String currencySymbol = adapter.getCurrencySymbol();
        return getDiscountString(prefix, currencySymbol, discount, highPrice, lowPrice, context);
    }

    public SpannableString getNormalDescription() {
        return getNormalDescription("");
    }

    public SpannableString getNormalDescription(String prefix) {
        LOG.v("getNormalDescription()");
        // The high price is formatted with String.valueOf and paired with the currency symbol; the
        // returned SpannableString has no spans.
        String highPriceString = String.valueOf(adapter.getHighPrice());

        String resultString = context.getString(R.string.dedicated_payment_title_desc_no_deposit,
                highPriceString, adapter.getCurrencySymbol());

        if(!prefix.isEmpty()) {
            resultString = prefix + " " + resultString;
        }

        SpannableString stringToSpan = new SpannableString(resultString);

        return stringToSpan;
    }



}
