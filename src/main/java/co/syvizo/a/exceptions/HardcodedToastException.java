/*
 * Checked exception whose message is the offending text passed in.
 */
package co.syvizo.a.exceptions;

public class HardcodedToastException extends Exception {
    public HardcodedToastException(String badMessage) {
        super(badMessage);
    }
}
