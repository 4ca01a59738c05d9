package co.syvizo.modules.billing.data;

/**
 * Coin products without variant information on them.
 *
 * @see CoinConsumables
 */
public enum CoinProduct
{
    /**
     * Item names are the store product ids and must match them exactly. COIN_ITEM_5 carries a v2
     * suffix while the others carry v1.
     */
    COIN_ITEM_1("semper_mitem_coins.1.v1", 1),
    COIN_ITEM_2("semper_mitem_coins.2.v1", 2),
    COIN_ITEM_5("semper_mitem_coins.5.v2", 5),
    COIN_ITEM_10("semper_mitem_coins.10.v1", 10),
    COIN_ITEM_30("semper_mitem_coins.30.v1", 30),
    COIN_ITEM_50("semper_mitem_coins.50.v1", 50);


    /**
     * Every item name above contains this substring.
     */
    public static final String COIN_MATCH = "coin";

// ------------------------------------------------------
    // Fields
// ------------------------------------------------------

    private String itemName;
    private int count;


// ------------------------------------------------------
    // Lifecycle
// ------------------------------------------------------

    /**
     * @param itemName Name of the item on playstore
     * @param coinCount Coins to earn per buy
     */
    CoinProduct(String itemName, int coinCount)
    {
        this.itemName = itemName;
        // Number of coins credited for one purchase of this item, e.g. 30 for COIN_ITEM_30.
        this.count = coinCount;
    }


// ------------------------------------------------------
    // Interface
// ------------------------------------------------------

    public String getItemName()
    {
        return itemName;
    }

    public int getCount()
    {
        return count;
    }
}
