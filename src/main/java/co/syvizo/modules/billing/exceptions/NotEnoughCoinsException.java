package co.syvizo.modules.billing.exceptions;

/**
 * To be thrown when more coins are related to be spent then currently available
 */
public class NotEnoughCoinsException extends Exception
{
    public NotEnoughCoinsException(int youWantToSpend, int avaiableToSpend)
    {
        // Both counts appear in the message, e.g. 10 wanted and 3 available.
        super("You tried to spend " + youWantToSpend + " coins but you have just " + avaiableToSpend + " coins available for spending. Attempt was ignored!");
    }
}
