/*
 * Checked exception that carries another throwable as its cause.
 */
package co.syvizo.alg.shortcuts;

public class ShortcutExecuteException extends Exception {

    public ShortcutExecuteException(Throwable detailMessage) {
        super(detailMessage);
    }
}
