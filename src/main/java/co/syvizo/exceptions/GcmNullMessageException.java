package co.syvizo.exceptions;

/**
 * Class represents the fact that received data from GCM was null
 */
public class GcmNullMessageException extends Exception
{

    /**
     * The caller's text becomes the message; nothing is added or checked.
     */
    public GcmNullMessageException(String s) {
        super(s);
    }
}
