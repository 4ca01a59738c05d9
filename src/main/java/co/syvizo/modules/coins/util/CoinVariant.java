/*
 * Lists coin variants, each tagged with a numeric id. fromId maps an id back to its variant and
 * falls back to Coins_01_10_50_AdsTillBuy for any id not listed.
 */
package co.syvizo.modules.coins.util;

public enum CoinVariant {
    Coins_01_10_50_NoAds(1), Coins_02_10_50_NoAds(2), Coins_05_10_30_NoAds(3), Coins_05_10_30_AdsTillBuy(4), Coins_01_10_50_AdsTillBuy(5);

    private CoinVariant(int id) {
        this.id = id;
    }

    private int id;

    public int getId() {
        return this.id;
    }

    /**
     * Linear scan over the values. For example, fromId(3) returns Coins_05_10_30_NoAds.
     */
    public static CoinVariant fromId(int id) {
        for (CoinVariant variant : CoinVariant.values()) {
            if (variant.getId() == id) {
                return variant;
            }
        }
        // Unknown ids such as 0 or 9 land here, on the variant with id 5.
        return Coins_01_10_50_AdsTillBuy;
    }
}
