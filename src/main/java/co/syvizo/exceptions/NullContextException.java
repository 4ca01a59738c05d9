package co.syvizo.exceptions;

/**
 * Exception to capture null context
 */
public class NullContextException extends Exception
{
    /**
     * The message is "Null Context: " followed by the given class.
     */
    public NullContextException(Class source) {
        super("Null Context: " + source);
    }
}
