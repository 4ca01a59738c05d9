/*
 * Unchecked exception for private key generation failures, so callers need no throws clause. The
 * Throwable form adds a fixed message.
 */
package co.syvizo.m.comm.rest.exceptions;

public class PrivateKeyGenerationException extends RuntimeException {

    public PrivateKeyGenerationException(String message) {
        super(message);
    }

    public PrivateKeyGenerationException(Throwable throwable) {
        super("Can't generate private key!", throwable);
    }

}
