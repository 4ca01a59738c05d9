/*
 * Describes the invite-a-friend item as a fixed purchase priced at 0.5 USD, with its product id
 * reused as the title.
 */
package co.syvizo.modules.billing.data;

/**
 * Purchase info for the invite-a-friend item.
 */
public class CoiniumInviteFriendInfo implements UybPurchaseInfo
{
    @Override
    public String getProductId()
    {
        return "semper_coin_invite";
    }

    @Override
    public String getPriceAsString()
    {
        // String.valueOf(0.5d) gives "0.5", so this returns "USD0.5" with no separator.
        return "USD" + String.valueOf(0.5d);
    }

    @Override
    public double getPrice()
    {
        return 0.5d;
    }

    @Override
    public String getCurrencyCode()
    {
        return "USD";
    }

    @Override
    public String getTitle()
    {
        return this.getProductId();
    }
}
