/*
 * Checked exception with a fixed message for when no private key is found.
 */
package co.syvizo.exceptions;

public class NoPrivateKeyException extends Exception {
	
	public NoPrivateKeyException() {
		super("No private key found!");
	}

}
