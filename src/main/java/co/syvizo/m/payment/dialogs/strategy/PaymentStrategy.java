/*
 * Maps integer ids to the payment dialog variants and pairs each with one strategy instance
 * created when the enum loads. fromId turns an id back into a constant, and getStrategy hands the
 * dialog its text and colour source.
 */
package co.syvizo.m.payment.dialogs.strategy;

import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;

public enum PaymentStrategy {
    /**
     * NONE carries a null strategy, so getStrategy on it returns null.
     */
    NONE(-1, null),
    EXTRA_PUZZLES(0, new ExtraPuzzleStategy()),
    TYPE_TO_LEARN(1, new TypeToLearnStrategy()),
    LANGUAGES(2, new MultipleLanguagesStrategy());

    private final int id;
    private final DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy strategy;

    PaymentStrategy(int id, DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy strategy) {
        this.id = id;
        this.strategy = strategy;
    }

    /**
     * Linear scan over values(); an id with no match, such as 7, yields NONE rather than null or
     * an exception.
     */
    public static PaymentStrategy fromId(int id) {
        for (PaymentStrategy paymentStrategy : PaymentStrategy.values()) {
            if (paymentStrategy.id == id) {
                return paymentStrategy;
            }
        }
        return NONE;
    }

    public int getId() {
        return id;
    }

    public DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy getStrategy() {
        return strategy;
    }
}
