package co.syvizo.modules.billing.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.billing.exceptions.IllegalCoinCountEarnedException;

/**
 * Unifies the TapJoy financial calculations.
 */
public class TapJoyPurchase implements UybPurchaseInfo
{
// ------------------------------------------------------
    // Fields
// ------------------------------------------------------

    private final double price;


// ------------------------------------------------------
    // Lifecycle
// ------------------------------------------------------

    /**
     * @param semperCoinsEarned Count of semper coins that where earned in the comeplete time
     */
    public TapJoyPurchase(int semperCoinsEarned)
    {
        // Zero or negative counts are logged, not thrown, and the price becomes 0. This also keeps
        // calculatePrice from dividing by zero.
        if (semperCoinsEarned <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalCoinCountEarnedException(semperCoinsEarned));
            price = 0;
        }
        else
        {
            price = calculatePrice(semperCoinsEarned);
        }
    }


// ------------------------------------------------------
    // Logic
// ------------------------------------------------------

    /**
     * Helper Method to calculate recent purchase price from earned semper coins
     *
     * @param semperCoinsEarned Count of semper coins that where earned in the comeplete time
     */
    private float calculatePrice(int semperCoinsEarned)
    {
        // Price per coin is a fixed 1.7 USD net divided by the coins earned, e.g. 17 coins gives
        // about 0.1. The result is a float widened into the double field, so getPriceAsString can
        // show float rounding digits.
        float netPrice = 1.7f * 1f; // 1.7 USD net price

        return netPrice / semperCoinsEarned;
    }


// ------------------------------------------------------
    // Interface
// ------------------------------------------------------

    @Override
    public String getProductId()
    {
        return "semper_tapjoy_purchase_v1";
    }

    @Override
    public String getPriceAsString()
    {
        return "$" + String.valueOf(price);
    }

    @Override
    public double getPrice()
    {
        return price;
    }

    @Override
    public String getCurrencyCode()
    {
        return "USD";
    }

    @Override
    public String getTitle()
    {
        // Kept identical to getProductId.
        return "semper_tapjoy_purchase_v1";
    }
}
