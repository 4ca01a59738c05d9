package co.syvizo.modules.billing.exceptions;

/**
 * To signal when the earned amount of semperCoins is zero or lower.
 */
public class IllegalCoinCountEarnedException extends IllegalArgumentException
{
    /**
     * Unchecked. TapJoyPurchase passes it to logging instead of throwing it.
     */
    public IllegalCoinCountEarnedException(int semperCoinsEarned)
    {
        super("Wrong count of earned semper coins via TapJoy! Count: " + semperCoinsEarned);
    }
}
