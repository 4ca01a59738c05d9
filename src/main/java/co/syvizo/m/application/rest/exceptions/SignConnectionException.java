package co.syvizo.m.application.rest.exceptions;

/**
 * Connection to Sign Server failed
 */
public class SignConnectionException extends Exception {

    private long count;

    /**
     * The reason becomes the message; SignIoException wraps this type for paths that only allow
     * IOException.
     */
    public SignConnectionException(String reason) {
        super(reason);
    }
}
