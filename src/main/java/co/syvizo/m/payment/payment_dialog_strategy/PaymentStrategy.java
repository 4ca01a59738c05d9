/*
 * Maps numeric ids to the dialog content strategies, so a caller holding only an int can get the
 * matching strategy object. Each constant builds its own strategy instance once, and that instance
 * is shared by every lookup.
 */
package co.syvizo.m.payment.payment_dialog_strategy;

import co.syvizo.m.payment.DedicatedPaymentDialogActivity;

public enum PaymentStrategy
{

    /**
     * NONE carries a null strategy, so callers of getStrategy() must handle null.
     */
    NONE(-1, null),
    EXTRA_PUZZLES(0, new ExtraPuzzleStategy()),
    TYPE_TO_LEARN( 1, new TypeToLearnStrategy()),
    LANGUAGES(2, new MultipleLanguagesStrategy());

    private final int id;
    private final DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy strategy;

    PaymentStrategy(int id, DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy strategy)
    {
        this.id = id;
        this.strategy = strategy;
    }

    /**
     * Searches values() linearly. For example, fromId(1) returns TYPE_TO_LEARN, while an unknown
     * id such as 7 falls through to NONE instead of throwing.
     */
    public static PaymentStrategy fromId(int id)
    {
        for (PaymentStrategy strategy : PaymentStrategy.values())
        {
            if(strategy.id == id)
            {
                return strategy;
            }
        }

        return NONE;
    }

    public int getId()
    {
        return id;
    }

    public DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy getStrategy()
    {
        return strategy;
    }

}
