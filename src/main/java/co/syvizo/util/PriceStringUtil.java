/*
 * Builds display prices and a currency symbol for purchase screens, choosing between euro and
 * dollar from the default Locale. isEuroCountry upper-cases the three-letter code from
 * getDeviceCountry and looks it up in EURO_COUNTRIES. createPriceString and getCurrencySymbol both
 * branch on that one result, so the symbol and the price string always agree. getFormat picks the
 * number of decimals.
 */
package co.syvizo.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Use this class for purchasing interfaces
 */
public class PriceStringUtil {

    private static final String EURO = "eur";
    private static final String DOLAR = "usd";

    public static final char DOLLAR_SYMBOL = '$';
    public static final char EURO_SYMBOL = '\u20AC';

    /**
     * Membership is tested only with contains, so a repeated entry has no effect.
     */
    private static final List<String> EURO_COUNTRIES = Arrays.asList(
        "ALB",
        "AND",
        "ARM",
        "AUT",
        "AZE",
        "BLR",
        "BEL",
        "BIH",
        "BGR",
        "HRV",
        "CYP",
        "CZE",
        "DNK",
        "EST",
        "FIN",
        "FRA",
        "GEO",
        "DEU",
        "GRC",
        "HUN",
        "ISL",
        "IRL",
        "ITA",
        "POL",
        "PRT",
        "ROU",
        "RUS",
        "SMR",
        "SRB",
        "SVK",
        "SRB",
        "SVN",
        "SWE",
        "CHE",
        "TUR",
        "UKR",
        "GBR",
        "VAT",
        "UKR",
        "ITA",
        "KAZ",
        "LVA",
        "LIE",
        "LTU",
        "LUX",
        "MLT",
        "MDA",
        "MCO",
        "MNE",
        "NLD",
        "NOR",
        "NOB");


    public static String getCurrencySymbol() {
        return PriceStringUtil.getCurrency(getLandCurrency());
    }

    /**
     * Maps eur or usd to its symbol, ignoring case; any other code is returned unchanged.
     */
    private static String getCurrency(String currency) {
        if (currency.compareToIgnoreCase(EURO) == 0) {
            currency =  String.valueOf(EURO_SYMBOL);
        }
        else if (currency.compareToIgnoreCase(DOLAR) == 0) {
            currency =  String.valueOf(DOLLAR_SYMBOL);
        }

        return currency;
    }

    public static String getDeviceCountry() {
        // Returns the default Locale's three-letter language code, which isEuroCountry matches
        // against EURO_COUNTRIES.
        return Locale.getDefault().getISO3Language();
    }

    public static String createPriceString(float price) {
        return isEuroCountry() ? createPriceStringEuro(price) : createPriceStringDollar(price);
    }

    public static String createPriceStringDollar(float price) {
        // The symbol comes first, so 1.5f gives "$ 1.50" with the default locale's decimal
        // separator.
        return DOLLAR_SYMBOL + " " + String.format(getFormat(price), price);
    }

    public static String createPriceStringEuro(float price) {
        // The symbol comes last, so 1.5f gives "1.50 €".
        return String.format(getFormat(price), price) + " " + EURO_SYMBOL;
    }

    private static String getFormat(float price) {
        String format = "%1$.2f";
        // Prices below one cent, including zero and negatives, get three decimals, so 0.005f
        // prints as 0.005 instead of with two digits.
        if (price < 0.01F) {
            format =  "%1$.3f";
        }

        return format;
    }

    private static String getLandCurrency() {
        return isEuroCountry() ? EURO : DOLAR;
    }

    public static boolean isEuroCountry() {
        return EURO_COUNTRIES.contains(getDeviceCountry().toUpperCase());
    }

}
