/*
 * Checked exception whose message puts the source, the function name and the text on separate
 * lines.
 */
package co.syvizo.m.alg.exceptions;

public class NoPowerManagerException extends Exception {
    public NoPowerManagerException(Object source, String function, String message) {
        super("SOURCE: " + source + '\n' + " FUNC: " + function + '\n' + message);
    }
}
