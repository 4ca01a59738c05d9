/*
 * Unchecked exception that can only be built through its two factories, because the constructor is
 * private. duringExtract reports reading a class from a null intent, and duringPut reports putting
 * an object into one.
 */
package co.syvizo.a.exceptions;

public class IntentExceptionNullIntent extends RuntimeException {

    private IntentExceptionNullIntent(String message) {
        super(message);
    }

    public static IntentExceptionNullIntent duringExtract(Class desiredClass) {
        return new IntentExceptionNullIntent("Cant extract " + desiredClass + " from NULL");
    }

    public static IntentExceptionNullIntent duringPut(Object object) {
        return new IntentExceptionNullIntent("Cant put " + object + " into NULL");
    }
}
