/*
 * Unchecked exception for private key generation failures; it either wraps a cause under a fixed
 * message or holds an error code.
 */
package co.syvizo.m.application.rest.exceptions;

public class PrivateKeyGenerationException extends RuntimeException {

    public PrivateKeyGenerationException(Throwable cause) {
        super("Can't generate private key!", cause);
    }

    public PrivateKeyGenerationException(String errorCode) {
        super(errorCode);
    }
}
