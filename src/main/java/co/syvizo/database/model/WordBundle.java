/*
 * Holds the store data for one word bundle and turns its price into styled Android text. Prices
 * are kept as integer cents, and getPrice always returns the euro amount, which the price helpers
 * divide by PRICE_FACTOR and format through PriceStringUtil. getFormatedDescription fills a string
 * resource with the word count and a price, preferring a price passed in by the caller, then bolds
 * that price. The price builders shrink the currency symbol and one character next to it.
 * amountOfConsumes multiplies the words per bundle into the activated total.
 */
package co.syvizo.database.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.PriceStringUtil;
import co.syvizo.util.StyleSpanHelper;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Informations ebout a Word lot in the Store
 */
public class WordBundle {

    private static final LLog LOG = LLogImpl.getLogger(WordBundle.class);

    /**
     * Converts integer cents into whole currency units, e.g. 499 becomes 4.99f.
     */
    private static final float PRICE_FACTOR = 100f;

    /**
     * ProductID also SKU ID of the product
     */
    private String productId = "";
    /**
     * Name of the Word Bundle
     */
    private String name = "";
    /**
     * Amount of active Words after the activation
     */
    private int amountOfActiveWords = 0;
    /**
     * Kept as a raw string; nothing here parses it or checks its format.
     */
    private String backgroundColor = "";
    /**
     * price in euro cents
     */
    private int priceEur = 0;
    /**
     * price in usd cents
     */
    private int priceUS = 0;
    /**
     * Resource id of the description string
     */
    private int descriptionRessourceId = 0;

    // -------------------------------------------------------
    // Constructor
    // -------------------------------------------------------

    public WordBundle() {
    }

    /**
     * Argument order matters: euro cents come before US cents, and the description resource id is
     * last.
     */
    public WordBundle(String productId, String name, int amountOfActiveWords, int priceEur, int priceUS, String backgroundColor, int discriptionRessourceId) {
        this.productId = productId;
        this.name = name;
        this.amountOfActiveWords = amountOfActiveWords;
        this.priceEur = priceEur;
        this.priceUS = priceUS;
        this.backgroundColor = backgroundColor;
        this.descriptionRessourceId = discriptionRessourceId;
    }

    // -------------------------------------------------------
    // Setter / Getter
    // -------------------------------------------------------

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getProductId() {
        return productId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getAmountOfActiveWords() {
        return amountOfActiveWords;
    }

    public String getName() {
        return name;
    }

    public int getPriceEur() {
        return priceEur;
    }

    public int getPriceUS() {
        return priceUS;
    }

    //---------------------------------------------------------
    // Amount of consumes and active words
    //---------------------------------------------------------
    private int amountOfConsumes = 0;

    public int getAmountOfConsumes() {
        return amountOfConsumes;
    }

    public void setAmountOfConsumes(int amountOfConsumes) {
        this.amountOfConsumes = amountOfConsumes;
    }

    public int getActivtedWordsCount() {
        // Total words unlocked across all purchases, e.g. 3 consumes of a 500-word bundle give
        // 1500; zero consumes give zero.
        return this.amountOfConsumes * this.amountOfActiveWords;
    }

    //---------------------------------------------------------
    // Calculated Fields
    //---------------------------------------------------------

    /**
     * Get the price in euro cents
     */
    public int getPrice() {
        // priceUS is not read here, so every price helper below works from the euro amount.
        return priceEur;
    }

    public float getPricePerWord() {
        // Uses float division, so a 499-cent bundle of 500 words yields 0.998 cents per word; with
        // zero words it yields Infinity, or NaN when the price is also zero.
        return this.getPrice() / (float)amountOfActiveWords;
    }

    //---------------------------------------------------------
    // Description
    //---------------------------------------------------------

    public int getDescriptionRessourceId() {
        return descriptionRessourceId;
    }

    public void setDescriptionRessourceId(int descriptionRessourceId) {
        this.descriptionRessourceId = descriptionRessourceId;
    }

    //---------------------------------------------------------
    // STRING STUFF & BEAUTYFING HELPER!!!
    //---------------------------------------------------------


    public SpannableStringBuilder getPriceWithCurrency() {
        final String currencyFormat = PriceStringUtil.getCurrencySymbol();
        // Cents are converted to units before formatting, and the styling step expects the
        // currency symbol to appear inside the formatted string.
        final String priceFormat    = PriceStringUtil.createPriceString(this.getPrice() / PRICE_FACTOR);

        return this.createFormatedStringBuilderForPrice(priceFormat, currencyFormat);
    }

    public String getPriceWithCurrencyUnformatted() {
        // Gives the same amount as getPriceWithCurrency but as plain text; getFormatedDescription
        // uses it when no price is passed in.
        return PriceStringUtil.createPriceString(this.getPrice() / PRICE_FACTOR);
    }

    /***
     * Get the Description String of this WordPack.
     * @param price @Nullable
     */
    public SpannableStringBuilder getFormatedDescription(Context context, String price) {

        String priceString;
        if(price == null) {
            // BACK ON BUNDLED DATA
            priceString = getPriceWithCurrencyUnformatted();
        } else {
            // GOOGLE PRICE
            priceString = price;
        }

        // The resource must accept two format arguments in this order: the word count as an
        // integer, then the price string.
        String description = context.getString(this.descriptionRessourceId, this.amountOfActiveWords, priceString);

        return this.createFormatedStringBuilderForDescription(description, priceString);
    }

    private SpannableStringBuilder createFormatedStringBuilderForDescription (String description, String priceFormat) {
        // This index is only logged; -1 means the price text does not appear verbatim in the
        // filled description.
        final int priceStartIndex = description.indexOf(priceFormat);
        LOG.d(priceFormat + " START INDEX : " + priceStartIndex);

        // The helper receives the exact price string, so the bolding depends on that string
        // appearing unchanged in the description.
        StyleSpanHelper.StyleString ss = new StyleSpanHelper.StyleString(Typeface.BOLD, new String[]{priceFormat});
        SpannableStringBuilder sb = StyleSpanHelper.getStyledText(description, ss);

        return sb;
    }

    public SpannableStringBuilder getPricePerWordsWithCurrency() {
        // Per-word prices always use the euro symbol and the euro formatter, unlike
        // getPriceWithCurrency, which asks PriceStringUtil for the symbol.
        final String currencyFormat = String.valueOf('€' );
        final String priceFormat    = PriceStringUtil.createPriceStringEuro(this.getPricePerWord() / PRICE_FACTOR);

        return this.createFormatedStringBuilderForPrice(priceFormat, currencyFormat);
    }

    private SpannableStringBuilder createFormatedStringBuilderForPrice(String priceFormat, String currencyFormat) {
        // The first occurrence of the symbol is shrunk to 85 percent; this assumes a one-character
        // symbol that is present in the string.
        final int currencySymboleIndex = priceFormat.indexOf(currencyFormat);

        SpannableStringBuilder sb = new SpannableStringBuilder(priceFormat);

        RelativeSizeSpan relSpan = new RelativeSizeSpan(0.85f);
        sb.setSpan(relSpan, currencySymboleIndex, currencySymboleIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int spaceToSymboleIndexStart = 0;
        int spaceToSymboleIndexEnd = 0;
        // One neighbouring character is shrunk to half size: the one before the symbol when the
        // symbol is at index 2 or later, otherwise the one after it if it exists. For "4,99 €" the
        // symbol is at index 5, so index 4 is shrunk; for "€ 4,99" it is at index 0, so index 1 is
        // shrunk.
        if(currencySymboleIndex - 1 > 0) {
            spaceToSymboleIndexStart = currencySymboleIndex - 1;
            spaceToSymboleIndexEnd = currencySymboleIndex;
        } else if (currencySymboleIndex + 1 < priceFormat.length()){
            spaceToSymboleIndexStart = currencySymboleIndex + 1;
            spaceToSymboleIndexEnd = spaceToSymboleIndexStart + 1;
        }

        // Both bounds stay 0 when no neighbour qualifies, as in a one-character string, and then
        // no second span is added.
        if(spaceToSymboleIndexEnd != spaceToSymboleIndexStart) {
            RelativeSizeSpan relSpanSmall = new RelativeSizeSpan(0.5f);
            sb.setSpan(relSpanSmall, spaceToSymboleIndexStart, spaceToSymboleIndexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return sb;
    }


}
