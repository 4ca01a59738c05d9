/*
 * Checked exception wrapping a cause; its message is the cause's toString, or null when the cause
 * is null.
 */
package co.syvizo.modules.lockscreen.shortcuts;

public class ShortcutExecuteException extends Exception {

    public ShortcutExecuteException(Throwable source) {
        super(source);
    }
}
