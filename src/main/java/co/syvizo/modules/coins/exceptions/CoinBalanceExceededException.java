/*
 * Checked exception whose message reports the given target balance value.
 */
package co.syvizo.modules.coins.exceptions;

public class CoinBalanceExceededException extends Exception {
    public CoinBalanceExceededException(int targetBalance) {
        super("Balance: " + targetBalance);
    }
}
