package co.syvizo.exceptions;

/**
 * Exception class to store a wrong Rest key
 */
public class InvalidRestClientKeyException extends Exception {
    /**
     * errorInfo is stored unchanged as the message and may be null.
     */
    public InvalidRestClientKeyException(String errorInfo) {
        super(errorInfo);
    }
}
