package co.syvizo.exceptions;

/**
 * Class represents the fact that received response did not contain a click URL
 */
public class NoClickUrlException extends Exception
{

    /**
     * The caller's text becomes the message; nothing is added or checked.
     */
    public NoClickUrlException(String s) {
        super(s);
    }
}
