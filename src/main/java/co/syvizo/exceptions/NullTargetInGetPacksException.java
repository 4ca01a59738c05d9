/*
 * Checked exception whose message is the given parent node, or "No parent info" when the
 * no-argument form is used.
 */
package co.syvizo.exceptions;

public class NullTargetInGetPacksException extends Exception
{

    public NullTargetInGetPacksException(String parentNode) {
        super(parentNode);
    }

    public NullTargetInGetPacksException() {
        super("No parent info");
    }
}
