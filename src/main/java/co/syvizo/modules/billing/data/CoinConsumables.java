/*
 * Resolves each coin pack size, together with a CoinVariant, to the CoinProduct that supplies its
 * store item name and coin count. The instance and static accessors all go through getCoinItem,
 * which picks a per-size helper, and each helper then switches on the variant. A case with no
 * mapping is reported through ExceptionHandler and falls back to a fixed product instead of
 * throwing. Callers therefore get a non-null product for any non-null inputs.
 */
package co.syvizo.modules.billing.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.coins.util.CoinVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * @see CoinProduct
 */
public enum CoinConsumables
{
    /**
     * Declaration order matters: getItemNamesAsStringList returns one name per constant in this
     * order, small first.
     */
    SMALL_COIN_PACK,
    MEDIUM_COIN_PACK,
    BIG_COIN_PACK;

    public String getItemName(CoinVariant variant)
    {
        return getItemName(this, variant);
    }

    public int getCoinCount(CoinVariant coinVariant)
    {
        return getCoinCount(this, coinVariant);
    }

    /**
     * Builds one name per pack size for a single variant. For Coins_02_10_50_NoAds the list holds
     * the names of COIN_ITEM_2, COIN_ITEM_10 and COIN_ITEM_50, in that order.
     */
    public static List<String> getItemNamesAsStringList(CoinVariant variant)
    {
        ArrayList<String> itemNames = new ArrayList<String>();

        for (CoinConsumables consumables: CoinConsumables.values())
        {
            itemNames.add(getItemName(consumables, variant));
        }

        return itemNames;
    }


    /**
     * Example: BIG_COIN_PACK with Coins_05_10_30_AdsTillBuy resolves to COIN_ITEM_30, so the count
     * is 30.
     */
    public static int getCoinCount(CoinConsumables coinConsumables, CoinVariant coinVariant)
    {
        return getCoinItem(coinConsumables, coinVariant).getCount();
    }

    public static String getItemName(CoinConsumables coinConsumables, CoinVariant variant)
    {
        return getCoinItem(coinConsumables, variant).getItemName();
    }


    //
    // Mapping here
    //

    private static CoinProduct getCoinItem(CoinConsumables coinConsumables, CoinVariant variant)
    {
        CoinProduct coinProduct;

        // A null pack or a null variant makes a switch throw a NullPointerException, so the logged
        // fallbacks below only cover non-null values that lack a case.
        switch (coinConsumables)
        {
            case SMALL_COIN_PACK:
                coinProduct = getSmallCoinItem(variant);
                break;
            case MEDIUM_COIN_PACK:
                coinProduct = getMediumCoinItem(variant);
                break;
            case BIG_COIN_PACK:
                coinProduct = getBigCoinItem(variant);
                break;
            // Reachable only if a constant is added to this enum without a case here; the problem
            // is logged and the one-coin product is returned rather than an exception thrown.
            default:
                //noinspection ThrowableInstanceNeverThrown
                ExceptionHandler.logAndSendException(
                        new Exception("Missing case for CoinConsumables in getCoinItem: " + coinConsumables.name()));
                coinProduct = CoinProduct.COIN_ITEM_1;
                break;
        }

        return coinProduct;
    }

    private static CoinProduct getBigCoinItem(CoinVariant variant)
    {
        CoinProduct coinProduct = null;

        // Both 01_10_50 variants and Coins_02_10_50_NoAds map to the 50-coin product, and both
        // 05_10_30 variants map to the 30-coin one.
        switch (variant)
        {
            case Coins_01_10_50_AdsTillBuy:
                coinProduct = CoinProduct.COIN_ITEM_50;
                break;
            case Coins_01_10_50_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_50;
                break;
            case Coins_02_10_50_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_50;
                break;
            case Coins_05_10_30_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_30;
                break;
            case Coins_05_10_30_AdsTillBuy:
                coinProduct = CoinProduct.COIN_ITEM_30;
                break;
            // An unmapped variant is logged and treated as the 50-coin product.
            default:
                //noinspection ThrowableInstanceNeverThrown
                ExceptionHandler.logAndSendException(
                        new Exception("Missing big coin case for variant: " +  variant.name()));
                coinProduct = CoinProduct.COIN_ITEM_50;
                break;
        }

        return coinProduct;
    }

    private static CoinProduct getMediumCoinItem(CoinVariant variant)
    {
        CoinProduct coinProduct = null;

        // Every listed variant, and the default, yields the 10-coin product.
        switch (variant)
        {
            case Coins_01_10_50_AdsTillBuy:
                coinProduct = CoinProduct.COIN_ITEM_10;
                break;
            case Coins_01_10_50_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_10;
                break;
            case Coins_02_10_50_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_10;
                break;
            case Coins_05_10_30_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_10;
                break;
            case Coins_05_10_30_AdsTillBuy:
                coinProduct = CoinProduct.COIN_ITEM_10;
                break;
            default:
                //noinspection ThrowableInstanceNeverThrown
                ExceptionHandler.logAndSendException(
                        new Exception("Missing medium coin case for variant: " +  variant.name()));
                coinProduct = CoinProduct.COIN_ITEM_10;
                break;
        }

        return coinProduct;
    }

    private static CoinProduct getSmallCoinItem(CoinVariant variant)
    {
        CoinProduct coinProduct = null;

        // The small pack differs per variant: 1 coin for both 01 variants, 2 for
        // Coins_02_10_50_NoAds and 5 for both 05 variants.
        switch (variant)
        {
            case Coins_01_10_50_AdsTillBuy:
                coinProduct = CoinProduct.COIN_ITEM_1;
                break;
            case Coins_01_10_50_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_1;
                break;
            case Coins_02_10_50_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_2;
                break;
            case Coins_05_10_30_NoAds:
                coinProduct = CoinProduct.COIN_ITEM_5;
                break;
            case Coins_05_10_30_AdsTillBuy:
                coinProduct = CoinProduct.COIN_ITEM_5;
                break;
            // An unmapped variant is logged and given the one-coin product.
            default:
                //noinspection ThrowableInstanceNeverThrown
                ExceptionHandler.logAndSendException(
                        new Exception("Missing small coin case for variant: " +  variant.name()));
                coinProduct = CoinProduct.COIN_ITEM_1;
                break;
        }

        return coinProduct;
    }
}
