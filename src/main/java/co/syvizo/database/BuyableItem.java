/*
 * Holds one store product as bound from JSON by Jackson, with whole-cent regular and discounted
 * prices in US dollars and euros plus a tag, and turns them into display values. The currency is
 * chosen on each call by uppercasing the default locale's three-letter language code and looking
 * it up in a fixed list: a match shows euro amounts with the symbol after, anything else shows
 * dollar amounts with the symbol first. The tag picks the button background and decides whether
 * the item counts as a plain one.
 */
package co.syvizo.database;

import co.syvizo.R;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BuyableItem {

    /**
     * The three tag values are compared exactly and case-sensitively by getBackgroundResource and
     * isDefaultItem; any other tag is treated as a standard item.
     */
    public static final String TAG_BEST_PRICE = "BEST PRICE";

    public static final String TAG_MOST_LOVE = "MOST LOVED";

    public static final String TAG_LIFETIME = "LIFETIME";

    private String productId;

    /**
     * Prices are in cents; dividing by PRICE_FACTOR gives the shown amount, e.g. 499 becomes 4.99.
     */
    private int priceUSD;
    private int priceEUR;

    private boolean isSubscription;
    private int billingDuration;

    private String name;
    private int order;
    private boolean isSelected;
    private int discountedPriceUSD;
    private int discountedPriceEUR;
    private String tag;

    private static final float PRICE_FACTOR = 100.0f;
    private static final float MAX_PERCENT = 100;

    private static final String EURO = "eur";
    private static final String DOLAR = "usd";

    /**
     * Looked up with the uppercased code from getDeviceCountry: a German default locale gives
     * "deu", uppercased "DEU", which is listed, so euros are shown, while English gives "ENG",
     * which is not, so dollars are shown; repeated entries do not change what contains returns.
     */
    private static final List<String> EURO_COUNTRIES =
            Arrays.asList(
                    "ALB", //Albania
                    "AND", //Andorra (*)
                    "ARM", //Armenia
                    "AUT", //Austria (*)
                    "AZE", //Azerbaijan (~)
                    "BLR", //Belarus
                    "BEL", //Belgium (*)
                    "BIH", //Bosnia and Herzegovina
                    "BGR", //Bulgaria
                    "HRV", //Croatia (+)
                    "CYP", //Cyprus
                    "CZE", //Czech Republic (*)
                    "DNK", //Denmark (*)
                    "EST", //Estonia (*)
                    "FIN", //Finland (*)
                    "FRA", //France (*)
                    "GEO", //Georgia
                    "DEU", //Germany (*)
                    "GRC", //Greece (*)
                    "HUN", //Hungary
                    "ISL", //Iceland
                    "IRL", //Ireland (*)
                    "ITA", //Italy (*)
                    "POL", //Poland (*)
                    "PRT", //Portugal (*)
                    "ROU", //Romania (+)
                    "RUS", //Russia
                    "SMR", //San Marino (*)
                    "SRB", //Serbia
                    "SVK", //Slovakia (*)
                    "SRB", //Serbia
                    "SVN", //Slovenia (*)
                    "SWE", //Sweden (*)
                    "CHE", //Switzerland
                    "TUR", //Turkey (~)
                    "UKR", //Ukraine
                    "GBR", //United Kingdom
                    "VAT", //Vatican City State (*)
                    "UKR", //Ukraine
                    "ITA", //Italy
                    "KAZ", //Kazakhstan
                    "LVA", //Latvia
                    "LIE", //Liechtenstein
                    "LTU", //Lithuania
                    "LUX", //Luxembourg (*)
                    "MLT", //Malta (*)
                    "MDA", //Moldova (+)
                    "MCO", //Monaco (*)
                    "MNE", //Montenegro (+)
                    "NLD", //Netherlands (*)
                    "NOR", //Norway
                    "NOB"  //Norway
                    );

    /**
     * The JSON field is productID while the Java property is productId, so the same annotation on
     * getter and setter maps the two.
     */
    @JsonProperty("productID")
    public String getProductId() {
        return productId;
    }

    @JsonProperty("productID")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPriceUSD() {
        return priceUSD;
    }

    public void setPriceUSD(int priceUSD) {
        this.priceUSD = priceUSD;
    }

    public int getPriceEUR() {
        return priceEUR;
    }

    public void setPriceEUR(int priceEUR) {
        this.priceEUR = priceEUR;
    }


    public int getDiscountedPriceUSD() {
        return discountedPriceUSD;
    }

    public void setDiscountedPriceUSD(int discountedPriceUSD) {
        this.discountedPriceUSD = discountedPriceUSD;
    }

    public int getDiscountedPriceEUR() {
        return discountedPriceEUR;
    }

    public void setDiscountedPriceEUR(int discountedPriceEUR) {
        this.discountedPriceEUR = discountedPriceEUR;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Jackson would name an is-prefixed boolean getter "subscription", so the annotation keeps the
     * JSON name isSubscription; isSelected is mapped the same way.
     */
    @JsonProperty("isSubscription")
    public boolean isSubscription() {
        return isSubscription;
    }

    @JsonProperty("isSubscription")
    public void setSubscription(boolean isSubscription) {
        this.isSubscription = isSubscription;
    }

    public int getBillingDuration() {
        return billingDuration;
    }

    public void setBillingDuration(int billingDuration) {
        this.billingDuration = billingDuration;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @JsonProperty("isSelected")
    public boolean isSelected() {
        return isSelected;
    }

    @JsonProperty("isSelected")
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Checks lifetime, then most loved, then best price, falling back to the standard button; the
     * tag must be set, since equals is called on it.
     */
    public int getBackgroundResource() {
        return tag.equals(TAG_LIFETIME) ? R.drawable.vocab_store_forever_btn : tag.equals(TAG_MOST_LOVE) ? R.drawable.vocab_store_loved_btn :
                tag.equals(TAG_BEST_PRICE) ? R.drawable.vocab_store_value_btn : R.drawable.vocab_store_standard_btn ;
    }

    public String getPriceWithCurrency() {

            // Euro puts the amount first and the dollar branch swaps argument order, so 1999 cents
            // shows as "19,99 €" under a German default locale and as "$ 19.99" under English; the
            // decimal separator follows the default locale.
            return EURO_COUNTRIES.contains( getDeviceCountry().toUpperCase() ) ? String.format("%1$.2f %2$s",  discountedPriceEUR / PRICE_FACTOR, getCurrency(EURO)) :
                        String.format("%2$s %1$.2f",  discountedPriceUSD / PRICE_FACTOR, getCurrency(DOLAR));
    }

    public String getOldPriceWithCurrency() {

        // Same layout as getPriceWithCurrency but built from the undiscounted prices.
        return EURO_COUNTRIES.contains( getDeviceCountry().toUpperCase() ) ? String.format("%1$.2f %2$s",  priceEUR / PRICE_FACTOR, getCurrency(EURO)) :
                String.format("%2$s %1$.2f", priceUSD / PRICE_FACTOR, getCurrency(DOLAR));
    }

    public String getCurrencySymbol() {
        return EURO_COUNTRIES.contains( getDeviceCountry().toUpperCase() ) ? getCurrency(EURO) :
                getCurrency(DOLAR);
    }

    /**
     * Maps eur and usd, in any letter case, to their symbols and returns any other string
     * unchanged.
     */
    private String getCurrency(String currency) {
        if (currency.compareToIgnoreCase(EURO) == 0) {
            currency = "€";
        } else if (currency.compareToIgnoreCase(DOLAR) == 0) {
            currency = "$";
        }

        return currency;
    }

    /**
     * True when the tag is none of the three known tags; like getBackgroundResource it needs a
     * non-null tag.
     */
    public boolean isDefaultItem() {
        return !tag.equals(TAG_LIFETIME) && !tag.equals(TAG_MOST_LOVE) &&
                !tag.equals(TAG_BEST_PRICE);
    }

    /**
     * Uses only the euro prices: discounted over regular gives the share paid, e.g. 800 over 1000
     * is 0.8, and 100 minus 80 rounds to a 20 percent discount.
     */
    public int getRabatePercent() {
        double one_old = getDiscountedPriceEUR() / (double) getPriceEUR();
        return (int) Math.round( MAX_PERCENT - (one_old * MAX_PERCENT) );

    }

    /**
     * Returns the default locale's ISO 639-2 language code in lowercase, e.g. "deu", which the
     * callers uppercase before the list lookup.
     */
    public String getDeviceCountry() {
        return Locale.getDefault().getISO3Language();
    }

}
