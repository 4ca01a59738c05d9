/*
 * Checked exception whose message names the receiver class whose onReceive was reached with a null
 * Context.
 */
package co.syvizo.exceptions;

/**
 * Class to capture BroadcastReceiver context issue
 */
public class ContextNullInOnReceiveException extends Exception
{
    public ContextNullInOnReceiveException(Class receiverClass) {
        super("The onReceive method in class " + receiverClass + " was called, but the Context was null!");
    }
}
