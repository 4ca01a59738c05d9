package co.syvizo.exceptions;

/**
 * Class represents the fact that received response did not contain impression URL
 */
public class NoImpressionUrlException extends Exception
{

    /**
     * The caller's text becomes the message; nothing is added or checked.
     */
    public NoImpressionUrlException(String s) {
        super(s);
    }
}
