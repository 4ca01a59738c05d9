/*
 * Unchecked exception for private key generation failures: it either wraps a cause under a fixed
 * message or carries a given message.
 */
package co.syvizo.modules.rest.exceptions;

public class PrivateKeyGenerationException extends RuntimeException {

    public PrivateKeyGenerationException(Throwable throwable) {
        super("Can't generate private key!", throwable);
    }

    public PrivateKeyGenerationException(String keyIsNull) {
        super(keyIsNull);
    }
}
