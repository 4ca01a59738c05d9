/*
 * Unchecked exception that both chains the cause and repeats its text in the message.
 */
package co.syvizo.exceptions;

public class PrivateKeyGenerationException extends RuntimeException {
	
	public PrivateKeyGenerationException(Throwable fromThrowable) {
		super("Can't generate private key! Caused by: " + fromThrowable, fromThrowable);
	}

}
