/*
 * Checked exception that puts a fixed synchronization-failed prefix before the given reason.
 */
package co.syvizo.exceptions;

public class SynchronizationFailedException extends Exception {

	public SynchronizationFailedException(String reason) {
		super("Synchronization failed! " + reason);
	}
	
}
