/*
 * ORMLite-mapped row of the available_purchases table describing a store item with its price,
 * currency and active and rebate flags. The price is kept as an integer in hundredths and is
 * formatted for display by getPriceCurrency.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = AvailablePurchase.TABLE_NAME)
public class AvailablePurchase extends  SequentialModelParent {

    public static final String TABLE_NAME = "available_purchases";
    public static final String PRODUCT_ID = "productId";


    @DatabaseField
    private String productId;

    @DatabaseField
    private int price;

    @DatabaseField
    private boolean active;

    @DatabaseField
    private boolean rebate;

    @DatabaseField
    private String currency;

    /**
     * Matches case-insensitively, so "EUR" also becomes "€"; any other code is returned unchanged.
     */
    public String getCurrency() {

        if (currency.compareToIgnoreCase("eur") == 0) return "€";
        if (currency.compareToIgnoreCase("usd") == 0) return "$";

        return currency;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Example: price 999 with currency eur gives "9.99 €", and with usd gives "$ 9.99".
     * String.format uses the default locale here, so the decimal separator may be a comma.
     */
    public String getPriceCurrency() {
        if ("eur".equals(currency.toLowerCase()))
            return String.format("%1$.2f %2$s", getPrice() / 100f, getCurrency());
        else
            return String.format("%2$s %1$.2f", getPrice() / 100f, getCurrency());
    }

    public String getProductId() {
        return productId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRebate() {
        return rebate;
    }

    /**
     * Delegates to PURCHASE_ITEM with the stored product id.
     */
    public String productIdPrefix() {
        return PURCHASE_ITEM.productIdPrefix(productId);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRebate(boolean rebate) {
        this.rebate = rebate;
    }
}
