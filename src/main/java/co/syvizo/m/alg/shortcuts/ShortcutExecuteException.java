/*
 * Checked exception that carries the underlying cause when executing a shortcut fails.
 */
package co.syvizo.m.alg.shortcuts;

public class ShortcutExecuteException extends Exception {
    public ShortcutExecuteException(Throwable throwable) {
        super(throwable);
    }
}
