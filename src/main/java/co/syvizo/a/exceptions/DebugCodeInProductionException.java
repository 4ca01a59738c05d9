/*
 * Checked exception whose message is "ORIGIN: " followed by the given class or object as text.
 * Both overloads produce the same format.
 */
package co.syvizo.a.exceptions;

public class DebugCodeInProductionException extends Exception {

    public DebugCodeInProductionException(Class debugInvolved) {
        super("ORIGIN: " + debugInvolved);
    }

    public DebugCodeInProductionException(Object debugInvolved) {
        super("ORIGIN: " + debugInvolved);
    }


}
